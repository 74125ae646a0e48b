/*
 * Response bean whose one string result Gson fills from a JSON field named "url" or an empty-named
 * field; the setter returns this so calls can be chained.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

public class SimpleDataResponse extends BaseBean {
    /**
     * 字符串结果
     */
    @SerializedName(alternate = "url", value = "")
    private String stringValue;

    public String getStringValue() {
        return stringValue;
    }

    public SimpleDataResponse setStringValue(String stringValue) {
        this.stringValue = stringValue;
        return this;
    }
}
