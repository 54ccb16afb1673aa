/*
 * Script bridge that gives a web page user credentials. The uid, token and user type come from the
 * shared MapView.urlParams. The cookie string is held here, can be replaced via setScookie, and is
 * URL-decoded on each read.
 */
package com.torrera.yuanshenmap.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torrera.yuanshenmap.view.MapView;

import java.net.URLDecoder;

/**
 * 处理用户信息
 */
public class UserInterface {

    private String scookie;

    private Context context;

    public UserInterface(Context context, String scookie) {
        this.scookie = scookie;
        this.context = context;
    }

    public void setScookie(String scookie) {
        this.scookie = scookie;
    }


    @JavascriptInterface
    public String getUidToken() {
        if (MapView.urlParams != null) {
            // Fields are joined with | in the fixed order uid, token, user_type, e.g. "42|abc|1".
            return MapView.urlParams.params.get("uid") + "|"
                    + MapView.urlParams.params.get("token") + "|"
                    + MapView.urlParams.params.get("user_type");
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getScookie() {
        if (TextUtils.isEmpty(scookie)) {
            return "";
        } else {
            // Decoding turns %XX escapes and + into characters, e.g. "a%3Db+c" becomes "a=b c". If
            // a malformed escape makes decode throw, the raw cookie is returned.
            try {
                return URLDecoder.decode(scookie);
            } catch (Exception e) {
                return scookie;
            }
        }
    }
}
