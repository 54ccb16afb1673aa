/*
 * Turns a Retrofit response body into an object by streaming its characters through a Gson
 * JsonReader into the given TypeAdapter, with no envelope unwrapping.
 */
package com.zennorio.paas.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody,Object> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final Type type;

    public CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter,Type type) {
        this.adapter = adapter;
        this.type = type;
        this.gson = gson;
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        // Reads from the body's character stream instead of loading it into a string; the finally
        // block closes the body whether reading succeeds or throws.
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
