package hik.common.hi.encryption;

/**
 * Description: DH加密解密工具类
 */
class DHEncryptUtil {

    //生成DH密钥信息
    public static native String generateDHKey();

    //使用DH密钥信息，生成对称密钥信息
    public static native DHShareKeyBean generateShareKey(String sPublicKey, String sPrivateKey, String sDHP, String sDHG);

    //解密数据密钥
    public static native byte[] decryptDataKey(int algorithMode, byte[] sourceValue, byte[] shareKey, byte[] shareIV);
}
