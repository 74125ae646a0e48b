/*
 * Share settings of a lock. shareState is read-only, while shareLimit and endValidDate have
 * setters, so the client can edit those two on this object. All three fields read null when
 * absent.
 */
package com.cloud.api.bean;

public class HikLockConfigureInfo extends BaseBean {
    private Integer shareState;
    private Integer shareLimit;
    private String endValidDate;

    public Integer getShareState() {
        return shareState;
    }

    public Integer getShareLimit() {
        return shareLimit;
    }

    public void setShareLimit(Integer shareLimit) {
        this.shareLimit = shareLimit;
    }

    public String getEndValidDate() {
        return endValidDate;
    }

    public void setEndValidDate(String endValidDate) {
        this.endValidDate = endValidDate;
    }
}
