/*
 * Builds the converter that HYKBGsonConverterFactory gives for BaseResponse<UpdateInfo> and feeds
 * it three bodies: a well-formed one, a GBK-encoded one with Chinese text, and one whose list
 * field has the wrong shape. The third must raise ApiException with PARSE_ERROR and the raw body
 * text.
 */
package com.torrera.yuanshenmap.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.torrera.yuanshenmap.entity.BaseResponse;
import com.torrera.yuanshenmap.entity.UpdateInfo;
import com.torrera.yuanshenmap.retrofit.converter_gson.HYKBGsonConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** The response converter that every Retrofit service of the app goes through. */
public class HYKBGsonConverterTest {
    private final Type type = updateResponseType();
    /**
     * responseBodyConverter needs a Retrofit instance. A base URL is all it needs here, since
     * nothing is sent.
     */
    private final Converter<ResponseBody, ?> converter = HYKBGsonConverterFactory.create(new Gson())
            .responseBodyConverter(type, new Annotation[0], new Retrofit.Builder().baseUrl("http://localhost/").build());

    private static Type updateResponseType() {
        // An anonymous TypeToken subclass keeps the generic argument, which a plain class literal
        // would lose.
        return new com.google.gson.reflect.TypeToken<BaseResponse<UpdateInfo>>() {}.getType();
    }

    private static ResponseBody body(String s) {
        return ResponseBody.create(MediaType.parse("application/json"), s);
    }

    @Test
    public void parsesTheUpdateAnswer() throws Exception {
        BaseResponse<?> r = (BaseResponse<?>) converter.convert(body("{\"code\":\"ok\",\"msg\":\"\",\"list\":{}}"));
        assertEquals("ok", r.getCode());
    }

    @Test
    public void aGbkAnswerKeepsItsChineseText() throws Exception {
        ResponseBody gbk = ResponseBody.create(MediaType.parse("application/json; charset=GBK"),
                "{\"code\":\"ok\",\"msg\":\"已是最新版本\",\"list\":{}}".getBytes("GBK"));
        assertEquals("已是最新版本", ((BaseResponse<?>) converter.convert(gbk)).getMsg());
    }

    @Test
    public void aBodyOfTheWrongShapeBecomesParseErrorWithTheRawText() throws Exception {
        // The first test shows that list binds as an object. Here it is an array, so binding
        // fails, and the exception must carry this exact text.
        String raw = "{\"code\":\"ok\",\"list\":[1,2]}";
        try {
            converter.convert(body(raw));
            fail("expected ApiException");
        } catch (ApiException e) {
            assertEquals(ERROR.PARSE_ERROR, e.getCode());
            assertEquals(raw, e.getResponse());
        }
    }
}
