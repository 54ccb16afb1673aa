/*
 * Retrofit converter that parses a response body with a Gson type adapter and turns parse failures
 * into an ApiException with code 1001 carrying the raw response text. Other exceptions pass
 * through unchanged, and the body is always closed.
 */
package com.torrera.yuanshenmap.retrofit.converter_gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.torrera.yuanshenmap.retrofit.ApiException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.ParseException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Converter;

final class HYKBGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    HYKBGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // The body can be consumed only once, so it is read fully into a string first and kept as
        // errorInfo for the error report.
        String responseStr = value.string();
        String errorInfo = responseStr;

        JsonReader jsonReader = null;
        try {
            MediaType contentType = value.contentType();
            Charset charset = Charset.forName("UTF-8");

            if (contentType != null) {
                charset = contentType.charset(Charset.forName("UTF-8"));
            }

            // The text is re-encoded with the response charset (UTF-8 when none is declared) and
            // read back through a reader using that same charset.
            byte[] b = responseStr.getBytes(charset);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(b);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);

            jsonReader = gson.newJsonReader(inputStreamReader);
            return adapter.read(jsonReader);
        } catch (Exception exception) {

            // Only these parse-related types become ApiException; I/O and other errors fall to the
            // rethrow below.
            if (exception instanceof JsonParseException//GSON错误
                    || exception instanceof JSONException//JSON错误
                    || exception instanceof ParseException//时间转换错误
                    || exception instanceof NumberFormatException//数值错误
                    || exception instanceof MalformedJsonException//数据不合法错误
            ) {

                String errMsg = exception.getMessage();
                // For syntax errors the reader's JSON path is appended, giving a message such as
                // "... , $.data.name".
                if (exception instanceof JsonSyntaxException && jsonReader != null) {
                    errMsg = errMsg + " , " + jsonReader.getPath();
                }

                // Code 1001 is the value sendApiExceptionToServer reports, and the raw response
                // text travels with it.
                ApiException apiException = new ApiException(1001, errMsg);
                apiException.setExceptionCause(exception.getMessage());
                apiException.setResponse(errorInfo);

                throw apiException;
            } else {
                throw exception;
            }
        } finally {
            // Runs on success and on every throw, so the response body is released either way.
            value.close();
        }
    }
}
