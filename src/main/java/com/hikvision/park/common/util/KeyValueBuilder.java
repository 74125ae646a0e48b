/*
 * Collects "key:value" pairs separated by "|" and returns them as one string; addParam returns
 * this so calls can be chained.
 */
package com.hikvision.park.common.util;

/**
 * 通用键值对拼接组装类
 */

public class KeyValueBuilder {

    private StringBuilder builder;

    public KeyValueBuilder() {
        builder = new StringBuilder();
    }

    public KeyValueBuilder addParam(String key, String value) {
        builder.append(key).append(":").append(value).append("|");
        return this;
    }

    public String build() {
        if (builder.length() == 0) {
            return "";
        }
        String result = builder.toString();
        // Strips the "|" left after the last pair, e.g. "a:1|b:2|" becomes "a:1|b:2".
        return result.substring(0, result.length() - 1);
    }
}
