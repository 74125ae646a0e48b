/*
 * Provides two string helpers for device identity: the wlan0 MAC address as colon-separated hex,
 * and the MD5 hex digest of a text. Each returns an empty string instead of throwing.
 */
package hik.common.hi.core.function.utils;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

public class MacUtils {

    /**
     * MAC address of the wlan0 interface as "xx:xx:xx:xx:xx:xx", or "" when it cannot be read.
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // Interfaces other than wlan0, and interfaces with no readable hardware address,
                // are skipped; if none qualifies, the loop ends and "" is returned.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName()) || mac == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // b & 0xff gives a value from 0 to 255, so byte -1 becomes 255 and prints as
                    // ff; the separator goes before every byte except the first.
                    builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lower-case hex MD5 of the text, or "" on failure.
     */
    public static String md5(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
