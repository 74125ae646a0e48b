/*
 * Holds one path string, null when absent.
 */
package com.cloud.api.bean;

public class WxMiniProgramReqParam extends BaseBean {
    private String path;

    public String getPath() {
        return path;
    }
}
