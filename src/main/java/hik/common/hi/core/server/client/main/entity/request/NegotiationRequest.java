package hik.common.hi.core.server.client.main.entity.request;

import e.f.a.x.c_2;

/**
 * Request body for key negotiation; each field is serialized under the key named in its
 * annotation, so the annotated names must match what the server expects.
 */
public class NegotiationRequest {

    /**
     * [p,g]指定的字符串类型
     */
    @c_2("P")
    private String mP;

    /**
     * Sent as text alongside P; both are string-encoded values.
     */
    @c_2("G")
    private String mG;

    /**
     * 安全端sessionId
     */
    @c_2("SecuSID")
    private String mSecuSID;

    /**
     * 客户端公钥,同服务器协商后产生加密AES算法的密钥AES-param
     */
    @c_2("PublicKey")
    private String mPublicKey;

    /**
     * 协商算法
     */
    @c_2("AES-supports")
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
