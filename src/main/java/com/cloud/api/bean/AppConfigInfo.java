/*
 * Read-only reply body of four Integer settings; because they are boxed, each getter returns null
 * when the reply left that field unset, so check before unboxing.
 */
package com.cloud.api.bean;

public class AppConfigInfo extends BaseBean {
    private Integer balanceEnable;
    private Integer deductionEnable;
    private Integer ICBCEnable;
    private Integer privacyVersion;

    public Integer getBalanceEnable() {
        return balanceEnable;
    }

    public Integer getDeductionEnable() {
        return deductionEnable;
    }

    public Integer getICBCEnable() {
        return ICBCEnable;
    }

    public Integer getPrivacyVersion() {
        return privacyVersion;
    }
}
