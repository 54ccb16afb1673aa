/*
 * Static factories that wrap strings, maps, JSON objects and files into OkHttp request bodies or
 * multipart parts, each fixing the media type the server will see. None keep state, so callers
 * pick the overload that matches their data.
 */
package com.torrera.yuanshenmap.retrofit;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * RequestBody工具类
 */
public class RequestBodyHelper {

    /**
     * Each entry becomes a string-valued property of one flat JSON object, so {a=1} is sent as
     * {"a":"1"}.
     */
    public static RequestBody getJSONParams(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return requestBody;
    }

    public static RequestBody getJSONParams(JSONObject jsonObject) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return requestBody;
    }

    public static RequestBody getJSONParams(String jsonStr) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        return requestBody;
    }

    /**
     * The string must already be URL-encoded key=value pairs joined by &; it is sent unchanged.
     */
    public static RequestBody getFormParams(String paramStr) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), paramStr);
        return requestBody;
    }

    /**
     * The part's filename is the file's own name, but its media type is always
     * multipart/form-data, not one guessed from the extension.
     */
    public static MultipartBody.Part getMultipartBodyPart(String key, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(key, file.getName(), requestFile);
        return body;
    }

    /**
     * Produces a multipart form, not a URL-encoded one: one text part per entry, in the map's
     * iteration order.
     */
    public static RequestBody getFormParams(Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    /**
     * Maps the path's extension through the JDK's table, falling back to application/octet-stream
     * when it is unknown.
     */
    private static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }


    /**
     * text/x-markdown; charset=utf-8
     */
    public static RequestBody getTextParams(String note){
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/x-markdown"), note);
        return requestBody;
    }


}
