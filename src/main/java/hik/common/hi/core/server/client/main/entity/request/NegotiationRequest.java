/*
 * Gson request body for a key negotiation. It carries the P and G strings, a secure-side session
 * ID, the client public key and the supported AES algorithms. Each value is written under the JSON
 * key named in its @SerializedName, and the setters store it as given.
 */
package hik.common.hi.core.server.client.main.entity.request;

import com.google.gson.annotations.SerializedName;

public class NegotiationRequest {

    /**
     * [p,g]指定的字符串类型
     */
    @SerializedName("P")
    private String mP;

    /**
     * Serialized under the key "G". Like P, it is passed through as an opaque string with no
     * checks.
     */
    @SerializedName("G")
    private String mG;

    /**
     * 安全端sessionId
     */
    @SerializedName("SecuSID")
    private String mSecuSID;

    /**
     * 客户端公钥,同服务器协商后产生加密AES算法的密钥AES-param
     */
    @SerializedName("PublicKey")
    private String mPublicKey;

    /**
     * 协商算法
     */
    @SerializedName("AES-supports")
    private String mAESSupports;


    public String getP() {
        return mP;
    }

    public void setP(String p) {
        mP = p;
    }

    public String getG() {
        return mG;
    }

    public void setG(String g) {
        mG = g;
    }

    public String getSecuSID() {
        return mSecuSID;
    }

    public void setSecuSID(String secuSID) {
        mSecuSID = secuSID;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    public void setPublicKey(String publicKey) {
        mPublicKey = publicKey;
    }

    public String getAESSupports() {
        return mAESSupports;
    }

    public void setAESSupports(String AES_Supports) {
        mAESSupports = AES_Supports;
    }
}
