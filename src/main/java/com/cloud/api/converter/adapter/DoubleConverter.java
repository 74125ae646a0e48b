package com.cloud.api.converter.adapter;

/**
 * Reads a Double from a JSON number or string; null and "" read as null.
 */
public class DoubleConverter extends NumberConverter<Double> {
    @Override
    protected Double parse(String text) {
        return Double.valueOf(text);
    }
}
