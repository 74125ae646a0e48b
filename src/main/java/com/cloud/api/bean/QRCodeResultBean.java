/*
 * Holds one boxed business type code, null when absent.
 */
package com.cloud.api.bean;

public class QRCodeResultBean extends BaseBean {
    private Integer busiType;

    public Integer getBusiType() {
        return busiType;
    }
}
