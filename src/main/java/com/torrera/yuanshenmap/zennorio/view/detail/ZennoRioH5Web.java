/*
 * Hosts a configured WebView for a cloud game's web page, together with a feedback button. loadUrl
 * loads the page and records the game's app_id. The feedback button passes that id on after the
 * overlay-permission dialog, and it is null until loadUrl runs. initAfter sets script, storage,
 * zoom and user-agent options, and installs a client that stops in-page link navigation from
 * loading.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.JumpBridge;
import com.torrera.yuanshenmap.utils.CommonUtils;
import com.torrera.yuanshenmap.utils.PermissionUtils;

public class ZennoRioH5Web extends BaseCustomViewGroup {

    private String app_id;
    @BindView(R.id.web_view)
    WebViewCompat mWebView;

    @BindView(R.id.feed_back_ll)
    LinearLayout feedBackLl;

    public ZennoRioH5Web(Context context) {
        super(context);
    }

    public ZennoRioH5Web(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZennoRioH5Web(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        // The feedback page opens only from the permission dialog's callback, tagged with the
        // cloud source and the current app_id.
        feedBackLl.setOnClickListener(v -> {
            PermissionUtils.INSTANCE.requestOverlayPermissionDialog(mContext, () -> {
                JumpBridge.openFeedBack(getContext(), "cloud", app_id);
                return null;
            });
        });
    }

    @Override
    protected void initAfter() {
        super.initAfter();
        WebSettings mWebSettings = mWebView.getSettings();
        // When settings are null, none of the options, the user agent or the clients below are
        // applied.
        if (mWebSettings == null) {
            return;
        }

        //自适应屏幕
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        //允许网页的内容访问
        mWebSettings.setAllowContentAccess(true);
        //禁止文件访问
        mWebSettings.setAllowFileAccess(false);
        //启用DOM
        mWebSettings.setDomStorageEnabled(true);
        //设置默认字体大小
        mWebSettings.setTextZoom(100);
        //放大，缩小
        mWebSettings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setAllowFileAccessFromFileURLs(true);
            mWebSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // The custom user agent keeps the WebView's default string as its prefix, then appends the
        // OS release, the app's default UA and fixed tags.
        String defaultUserAgent = mWebSettings.getUserAgentString();
        final String ua = defaultUserAgent + "Android " + Build.VERSION.RELEASE + ";" + CommonUtils.getDefaultUA(getContext()) + ";@4399_sykb_android_activity@;" + "yuanshen_tool/1.0";
        mWebSettings.setUserAgentString(ua);


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true marks every URL as handled without loading it, so navigation started
            // from inside the page stays on the current page; only loadUrl changes the page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
    }

    public void hideFeedBack() {
        feedBackLl.setVisibility(GONE);
    }

    public void loadUrl(String url, CloudEntity cloudEntity) {
        mWebView.loadUrl(url);
        // app_id is set after the load call, so the feedback button always uses the game from the
        // most recent load.
        this.app_id = cloudEntity.getApp_id();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_cloud_game_h5;
    }
}
