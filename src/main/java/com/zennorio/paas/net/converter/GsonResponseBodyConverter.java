/*
 * Reads a response body as a BasicResponse envelope and unwraps it. An error code of zero or below
 * yields null, a non-null data payload is returned as is, and otherwise a new BaseData is built
 * from the code and message.
 */
package com.zennorio.paas.net.converter;

import com.zennorio.paas.DebugLogger;
import com.zennorio.paas.net.base.BaseData;
import com.zennorio.paas.net.base.BasicResponse;
import com.zennorio.paas.net.exception.ParseFailException;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, Object> {
    private final Type type;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(TypeAdapter<T> adapter, Type type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public Object convert(ResponseBody value) throws IOException {
        // The whole body is read into a string first so it can be logged before parsing.
        String response = value.string();
        DebugLogger.INSTANCE.log("GsonResponseBodyConverter",response);

        try {

            @SuppressWarnings("unchecked")
            BasicResponse<T> res = (BasicResponse<T>) adapter.fromJson(response);

            // For example, errCode 0 or -5 gives null, while errCode 1 moves on to the data check.
            if(res.getErrCode()<=0){
                return null;
            }

            if (res.getData() != null) {
                return res.getData();
            }else {
                BaseData data = new BaseData();
                data.setStatus(res.getErrCode());
                data.setMsg(res.getErrMsg());
                return data;
            }

        } catch (JsonParseException e) {
            // Malformed JSON surfaces as ParseFailException instead of Gson's exception, and the
            // body is still closed in finally.
            throw new ParseFailException();
        } finally {
            value.close();
        }


    }
}
