/*
 * Retrofit converter factories that use Gson. For a declared response type T, the factory builds a
 * Gson adapter for BasicResponse<T> and hands it, with T, to GsonResponseBodyConverter. Request
 * bodies are serialized against their declared type. NullOnEmptyConverterFactory asks Retrofit for
 * the next matching converter after itself and passes it every body that is not zero-length.
 */
package com.zennorio.paas.net.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zennorio.paas.net.base.BasicResponse
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Responses come in the server envelope BasicResponse; GsonResponseBodyConverter unwraps it.
 * Request bodies are written as JSON.
 */
class GsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        /**
         * RequestBody.create encodes the JSON string in the charset named here.
         */
        private val JSON = MediaType.get("application/json; charset=UTF-8")

        @JvmStatic
        fun create(gson: Gson) = GsonConverterFactory(gson)
    }

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // For example, a service method returning User is parsed as BasicResponse<User>.
        val envelope = TypeToken.getParameterized(BasicResponse::class.java, type)
        return GsonResponseBodyConverter(gson.getAdapter(envelope), type)
    }

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody> {
        // The value is serialized by the declared parameter type, not by its runtime class.
        return Converter<Any, RequestBody> { value -> RequestBody.create(JSON, gson.toJson(value, type)) }
    }
}

/**
 * An empty body converts to null instead of reaching the next converter, which would fail on it.
 */
class NullOnEmptyConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        // Only a length of exactly 0 counts as empty; an unknown length (-1) still goes to the
        // delegate.
        return Converter<ResponseBody, Any?> { body -> if (body.contentLength() == 0L) null else delegate.convert(body) }
    }
}
