/*
 * JNI bindings for AES in string and byte-array forms; algorithMode takes an AES_MODE value, and a
 * call throws UnsatisfiedLinkError until the native library has been loaded.
 */
package hik.common.hi.encryption;

/**
 * Description: AES加密解密工具类（本地库 HiEncryption，由 EncryptionUtil 加载）
 */
class AesEncryptionUtil {

    public static native String decrypt(int algorithMode, String sourceValue, String key, String iv);

    public static native byte[] decryptByte(int algorithMode, byte[] sourceValue, byte[] key, byte[] iv);

    public static native String encrypt(int algorithMode, String sourceValue, String key, String iv);

    public static native byte[] encryptByte(int algorithMode, byte[] sourceValue, byte[] key, byte[] iv);
}
