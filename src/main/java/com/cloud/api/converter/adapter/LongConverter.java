package com.cloud.api.converter.adapter;

/**
 * Reads a Long from a JSON number or string; null and "" read as null.
 */
public class LongConverter extends NumberConverter<Long> {
    @Override
    protected Long parse(String text) {
        return Long.valueOf(text);
    }
}
