/*
 * Splits a URL string into the part before the query and a map of its query parameters. parse
 * never returns null and never throws: empty or null input gives an object with both fields null.
 */
package com.torrera.yuanshenmap.entity;

import java.util.HashMap;
import java.util.Map;

public class UrlParams {

    /**
     * 基 URL
     */
    public String baseUrl;

    /**
     * 参数
     */
    public Map<String, String> params;

    /**
     * 解析链接
     */
    public static UrlParams parse(String url) {
        //初始化
        UrlParams result = new UrlParams();
        if (url == null) {
            return result;
        }
        try {
            url = url.trim();
            if (url.equals("")) {
                return result;
            }
            // The argument is a regex, hence the escaped "?". With two or more '?' only the text
            // between the first and second is parsed, e.g. "p?x=1?y=2" gives {x=1}. A trailing "?"
            // leaves one part, so "p?" returns with params null.
            String[] urlParts = url.split("\\?");

            //解析baseUrl
            result.baseUrl = urlParts[0];

            //没有参数直接返回
            if (urlParts.length == 1) {
                return result;
            }
            //解析参数
            String[] params = urlParts[1].split("&");
            // params is only created once a query part exists, so callers must handle null here
            // for URLs without '?'.
            result.params = new HashMap<>();
            for (String param : params) {
                // A pair without a value, as in "a=1&b", is stored with an empty value.
                String[] arr = param.split("=");
                // Extra '=' signs are dropped after the first value: "a=1=2" stores a -> "1". A
                // repeated key keeps its last value.
                result.params.put(arr[0], arr.length > 1 ? arr[1] : "");
            }
        } catch (Exception ignored) {

        }
        // On any exception the partly filled result is still returned.
        return result;
    }
}
