/*
 * One recharge option with a boxed price, an explanation text and a tag name; the price is null
 * when absent.
 */
package com.cloud.api.bean;

public class RechargePackage extends BaseBean {
    private Integer price;
    private String explain;
    private String tagName;

    public Integer getPrice() {
        return price;
    }

    public String getExplain() {
        return explain;
    }

    public String getTagName() {
        return tagName;
    }
}
