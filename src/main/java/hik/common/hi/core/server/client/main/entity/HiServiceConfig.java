/*
 * Holds one key/value configuration item, along with the flag read from the JSON key "encrypt".
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiServiceConfig {

    @SerializedName(value = "encrypt")
    private int mIsEncrypt = 0;

    @SerializedName(value = "key")
    private String mKey;

    @SerializedName(value = "value")
    private String mValue;

    /*获取加密标识: 1：加密，0：非加密*/
    public int getIsEncrypt() {
        return mIsEncrypt;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Returned exactly as stored; when isEncrypt() is true, nothing in this class decodes it.
     */
    public String getValue() {
        return mValue;
    }

    /**
     * Only the exact value 1 counts: the default 0 returns false, and so does any other number,
     * such as 2.
     */
    public boolean isEncrypt() {
        return mIsEncrypt == 1;
    }

    public void setIsEncrypt(int isEncrypt) {
        mIsEncrypt = isEncrypt;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return "mKey: "+ mKey + "\n"+
                " mValue: " + mValue + "\n" +
                " mIsEncrypt: " + mIsEncrypt;
    }
}
