package hik.common.hi.framework.manager;

/**
 * Keeps the last error set by any module; a later error replaces it.
 */
public class HiErrorManager {

    private static volatile HiError sLastError;

    public static HiError getLastError() {
        return sLastError;
    }

    public static void setLastError(HiError error) {
        sLastError = error;
    }

    public static void setLastError(String moduleName, int errorCode, String errorMessage) {
        setLastError(new HiError(moduleName, errorCode, errorMessage, null));
    }
}
