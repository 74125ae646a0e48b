package com.cloud.api.converter.adapter;

/**
 * Reads a Integer from a JSON number or string; null and "" read as null.
 */
public class IntegerConverter extends NumberConverter<Integer> {
    @Override
    protected Integer parse(String text) {
        return Integer.valueOf(text);
    }
}
