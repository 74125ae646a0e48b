package hik.common.hi.core.server.client.main.utils;

/**
 * Compares dotted version strings ("1.2.0") part by part as numbers; a missing part counts as 0.
 */
public class VersionCompareUtils {

    /**
     * Returns a negative number, zero or a positive number as version1 is older than, equal to or
     * newer than version2. A null version counts as "0".
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = (version1 == null ? "0" : version1).split("\\.");
        String[] parts2 = (version2 == null ? "0" : version2).split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int diff = Integer.compare(toNumber(parts1, i), toNumber(parts2, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int toNumber(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
