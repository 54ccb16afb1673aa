/*
 * Script bridge for a payment page. back2game finishes the hosting activity, and onWxPay hands a
 * URL to whichever app handles it through an ACTION_VIEW intent.
 */
package com.torrera.yuanshenmap.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.hjq.toast.ToastUtils;
import com.ixvozo.kwgame.LogUtils;

public class PayInterface {
    private Activity activity;


    public PayInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void back2game() {
        activity.finish();
    }

    @JavascriptInterface
    public void onWxPay(String url) {

        LogUtils.i("onWXPay:" + url);
        // If the URL is malformed or no app can view it, startActivity throws; the catch then
        // shows a not-installed toast instead of failing.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("未安装微信");
        }
    }
}
