package hik.common.hi.core.server.client.msg.entity;

import e.f.a.x.c_2;

public class ResponseMessage {
    @c_2("Version")
    private int mVersion;
    @c_2("Type")
    private int mType;
    @c_2("Seq")
    private int mSeq;
    @c_2("Code")
    private int mCode;
    @c_2("Describe")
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
