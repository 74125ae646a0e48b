package com.cloud.api.bean;

import java.io.Serializable;

/**
 * Base of every reply body; successMsg carries the envelope's message on success.
 */
public class BaseBean implements Serializable {
    private String successMsg;

    public String getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }
}
