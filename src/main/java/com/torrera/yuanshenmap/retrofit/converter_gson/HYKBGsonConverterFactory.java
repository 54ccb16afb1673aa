/*
 * Retrofit asks this factory for converters per service method. Responses go through the custom
 * converter with a Gson adapter for the declared type. Request bodies come from the stock Gson
 * factory built on the same Gson instance, so both directions share one set of settings.
 */
package com.torrera.yuanshenmap.retrofit.converter_gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson转换: 响应由HYKBGsonResponseBodyConverter解析(解析错误成为ApiException 1001), 请求体按Gson写出
 */
public final class HYKBGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    private HYKBGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static HYKBGsonConverterFactory create(Gson gson) {
        return new HYKBGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit builds converters when it first sets up a service method, so this adapter is
        // looked up once per method, not per response.
        return new HYKBGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
