/*
 * Read-only reply body for one feedback item: a Long record id, the text, a creation time, an
 * Integer isReplied with the reply text, and the ParkRecordInfo bill it refers to. Each of these
 * reads null when absent.
 */
package com.cloud.api.bean;

public class Feedback extends BaseBean {
    private Long recordId;
    private String feedback;
    private String createTime;
    private Integer isReplied;
    private String reply;
    private ParkRecordInfo billInfo;

    public Long getRecordId() {
        return recordId;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getIsReplied() {
        return isReplied;
    }

    public String getReply() {
        return reply;
    }

    public ParkRecordInfo getBillInfo() {
        return billInfo;
    }
}
