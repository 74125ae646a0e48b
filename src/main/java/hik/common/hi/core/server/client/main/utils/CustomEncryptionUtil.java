package hik.common.hi.core.server.client.main.utils;

import hik.common.hi.encryption.AES_MODE;
import hik.common.hi.encryption.EncryptionUtil;

/**
 * Decrypts service config values sent encrypted by the core server.
 */
public class CustomEncryptionUtil {

    /**
     * value is hex text like the data key; it is AES-128-CBC decrypted with the data key and the
     * share IV. Null on failure.
     */
    public static byte[] decryptConfig(String value, byte[] dataKey, byte[] iv) {
        return EncryptionUtil.aesDecrypt(AES_MODE.AES128_CBC_PKCSPADING, EncryptionUtil.hexStringToBytes(value), dataKey, iv);
    }
}
