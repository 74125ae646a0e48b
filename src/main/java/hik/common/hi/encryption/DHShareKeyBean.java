/*
 * Carries the symmetric key and IV bytes produced by the native generateShareKey, matching the key
 * and IV parameters of dhDecryptDataKey.
 */
package hik.common.hi.encryption;

public class DHShareKeyBean {
    //对称加密字节数组
    private byte[] shareKey;
    //偏移量
    private byte[] shareIv;

    public byte[] getShareIv() {
        return shareIv;
    }

    public byte[] getShareKey() {
        return shareKey;
    }

    public void setShareIv(byte[] shareIV) {
        this.shareIv = shareIV;
    }

    public void setShareKey(byte[] shareKey) {
        this.shareKey = shareKey;
    }
}
