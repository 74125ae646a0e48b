package com.cloud.api.converter.adapter;

/**
 * Reads a Float from a JSON number or string; null and "" read as null.
 */
public class FloatConverter extends NumberConverter<Float> {
    @Override
    protected Float parse(String text) {
        return Float.valueOf(text);
    }
}
