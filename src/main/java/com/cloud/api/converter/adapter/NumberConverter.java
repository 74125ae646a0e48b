/*
 * Base class for the typed number adapters: read turns a JSON number or string into trimmed text
 * and passes it to the subclass's parse.
 */
package com.cloud.api.converter.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a number from a JSON number or string; null and "" read as null.
 */
abstract class NumberConverter<T extends Number> extends TypeAdapter<T> {

    protected abstract T parse(String text);

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        // A null value is written as JSON null.
        out.value(value);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString also accepts a number token and returns its text, so 12 and "12" both become
        // "12"; trim then turns " 12 " into "12". A boolean, object or array token makes
        // nextString throw IllegalStateException.
        String text = in.nextString().trim();
        // Text that is blank after trimming, such as "  ", gives null instead of a parse error.
        if (text.isEmpty()) {
            return null;
        }
        try {
            return parse(text);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
