package hik.common.hi.encryption;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

/**
 * Description: 提供加密功能工具类
 */

public class EncryptionUtil {

    private static final String BASE_CHAR = "0123456789ABCDEF";

    static {
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("hpr");
        System.loadLibrary("HiEncryption");
    }

    /**
     * AES 解密（位数：128/256）
     *
     * @param algorithMode 算法模式 (ECB  CBC) 具体取值 查看 AES_MODE
     * @param sourceValue  待解密的字符串
     * @param key          加密 KEY
     * @param iv           IV
     * @return 解密后的字符串
     */
    public static String aesDecrypt(@NonNull AES_MODE algorithMode, String sourceValue,
                                    String key, String iv) {
        return AesEncryptionUtil.decrypt(algorithMode.getValue(), sourceValue, key, iv);
    }

    /**
     * AES 解密（位数：128/256）
     *
     * @param algorithMode 算法模式 (ECB  CBC) 具体取值 查看 AES_MODE
     * @param sourceValue  待解密的二进制数组
     * @param key          加密 KEY
     * @param iv           IV
     * @return 解密后的二进制数组
     */
    public static byte[] aesDecrypt(@NonNull AES_MODE algorithMode, byte[] sourceValue,
                                    byte[] key, byte[] iv) {
        return AesEncryptionUtil.decryptByte(algorithMode.getValue(), sourceValue, key, iv);
    }


    /**
     * AES 加密（位数：128/256）
     *
     * @param algorithMode 算法模式 (ECB  CBC) 具体取值 查看 AES_MODE
     * @param sourceValue  待加密的字符串
     * @param key          加密 KEY
     * @param iv           IV
     * @return 加密后的字符串
     */
    public static String aesEncrypt(@NonNull AES_MODE algorithMode, String sourceValue,
                                    String key, String iv) {
        return AesEncryptionUtil.encrypt(algorithMode.getValue(), sourceValue, key, iv);
    }

    /**
     * AES 加密（位数：128/256）
     *
     * @param algorithMode 算法模式 (ECB  CBC) 具体取值 查看 AES_MODE
     * @param sourceValue  待加密的二进制数组
     * @param key          加密 KEY
     * @param iv           IV
     * @return 加密后的二进制数组
     */
    public static byte[] aesEncrypt(@NonNull AES_MODE algorithMode, byte[] sourceValue,
                                    byte[] key, byte[] iv) {
        return AesEncryptionUtil.encryptByte(algorithMode.getValue(), sourceValue, key, iv);
    }

    /**
     * 生成DH密钥信息
     *
     * @return DH加密实体
     */
    public static DHEncryptBean generateDHKey() {
        String dhKeyJson = DHEncryptUtil.generateDHKey();
        if (TextUtils.isEmpty(dhKeyJson)) {
            return null;
        }
        return new Gson().fromJson(dhKeyJson, DHEncryptBean.class);
    }

    /**
     * 生成DH对称密钥
     *
     * @param dhKeyBean 初始化的DH加密实体
     * @return DH对称密钥
     */
    public static DHShareKeyBean generateDHShareKey(DHEncryptBean dhKeyBean) {
        if (dhKeyBean == null) {
            return null;
        }
        return DHEncryptUtil.generateShareKey(dhKeyBean.getPublicKey(), dhKeyBean.getPrivateKey(), dhKeyBean.getDHP(), dhKeyBean.getDHG());
    }

    /**
     * DH对称密钥解密
     *
     * @param dataKey  需要解密的十六进制源数据
     * @param sShareKey  解密密钥
     * @param sShareIV  解密偏移量
     * @return 解密的字节数组
     */
    public static byte[] dhDecryptDataKey(String dataKey, byte[] sShareKey, byte[] sShareIV) {
        byte[] sourceValueByte = hexStringToBytes(dataKey);
        return DHEncryptUtil.decryptDataKey(AES_MODE.AES128_ECB_PKCSPADING.getValue(), sourceValueByte, sShareKey, sShareIV);
    }

    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        return (byte) BASE_CHAR.indexOf(c);
    }
}
