/*
 * Holds one feature entry of a license as Gson maps it from JSON. The "authorized", "code" and
 * "type" keys are kept as plain strings, with no parsing or checks.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiLicenceFeature {

    /**
     * Kept as text, so callers compare the raw value themselves; nothing here turns it into a
     * boolean.
     */
    @SerializedName(value = "authorized")
    private String mAuthorized;

    @SerializedName(value = "code")
    private String mCode;//码表

    @SerializedName(value = "type")
    private String mType;

    public String getAuthorized() {
        return mAuthorized;
    }

    public String getCode() {
        return mCode;
    }

    public String getType() {
        return mType;
    }

    public void setAuthorized(String authorized) {
        mAuthorized = authorized;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setType(String type) {
        mType = type;
    }
}
