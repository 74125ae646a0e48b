/*
 * Holds one set of Diffie-Hellman key material as strings: the public and private keys and the P
 * and G parameters. EncryptionUtil fills it with Gson from the JSON returned by the native key
 * generator. It then passes the four fields to generateShareKey in that order.
 */
package hik.common.hi.encryption;

public class DHEncryptBean {

    //公钥
    private String publicKey;
    //私钥
    private String privateKey;
    //DHP
    private String DHP;
    //DHG
    private String DHG;

    public String getDHG() {
        return DHG;
    }

    public String getDHP() {
        return DHP;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setDHG(String DHG) {
        this.DHG = DHG;
    }

    public void setDHP(String DHP) {
        this.DHP = DHP;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public String toString() {
        return "publicKey:" + publicKey + "\nprivateKey:" + privateKey + "\nP:" + DHP + "\nG:" + DHG + "\n";
    }
}
