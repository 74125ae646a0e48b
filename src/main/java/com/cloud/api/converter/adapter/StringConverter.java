/*
 * Gson adapter that reads any JSON scalar as a String.
 */
package com.cloud.api.converter.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a String from a JSON string, number or boolean; null reads as null.
 */
public class StringConverter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Booleans need their own branch because nextString throws on a boolean token; true
        // becomes "true".
        if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
        }
        // A number comes back as its literal text, so 3.50 stays "3.50". An object or array here
        // makes nextString throw IllegalStateException.
        return in.nextString();
    }
}
