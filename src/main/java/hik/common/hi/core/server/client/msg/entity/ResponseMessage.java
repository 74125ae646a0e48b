/*
 * Server reply to a push request, with the same Version, Type and Seq header fields plus a result
 * Code and Describe text. It does not extend BasePushMessage.
 */
package hik.common.hi.core.server.client.msg.entity;

import com.google.gson.annotations.SerializedName;

public class ResponseMessage {
    @SerializedName("Version")
    private int mVersion;
    @SerializedName("Type")
    private int mType;
    @SerializedName("Seq")
    private int mSeq;
    /**
     * HiMessagePushProtocol treats only 200 as success; any other code leaves the request waiting
     * until timeout or close.
     */
    @SerializedName("Code")
    private int mCode;
    @SerializedName("Describe")
    private String mDescribe;

    public int getCode() {
        return this.mCode;
    }

    public String getDescribe() {
        return this.mDescribe;
    }

    public int getSeq() {
        return this.mSeq;
    }

    public int getType() {
        return this.mType;
    }

    public int getVersion() {
        return this.mVersion;
    }

    public void setCode(final int code) {
        this.mCode = code;
    }

    public void setDescribe(final String describe) {
        this.mDescribe = describe;
    }

    public void setSeq(final int seq) {
        this.mSeq = seq;
    }

    public void setType(final int type) {
        this.mType = type;
    }

    public void setVersion(final int version) {
        this.mVersion = version;
    }
}
