/*
 * Wraps a WebView in a FrameLayout and shows a centred grey message instead when the WebView
 * cannot be created. A static flag is shared by every instance in the process: once one
 * construction throws, later instances skip creating a WebView and go straight to the message. The
 * public methods forward to the inner WebView and do nothing, or return null or false, while it is
 * absent.
 */
package com.torrera.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WebViewCompat extends FrameLayout {

    /**
     * 应用级开关，一旦发现了某些异常的情况，下次直接降级，不再需要去创建WebView了
     */
    private static boolean isWebViewEnable = true;

    //实际要用的WebView
    private WebView mWebView;


    public WebViewCompat(@NonNull Context context) {
        this(context, null);
    }

    public WebViewCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with defStyleAttr 0, so init runs exactly
     * once per instance.
     */
    public WebViewCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    //先初始化成功再说
    private void init(Context context) {
        if (isWebViewEnable) {
            // Creating a WebView can throw at runtime, for example when the system WebView package
            // is unusable, and that is why any Exception is caught here.
            try {
                this.mWebView = new WebView(context);

                // Clears existing children so the WebView is the only child, filling the whole
                // frame.
                removeAllViews();
                addView(mWebView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                // A null WebView is the signal every forwarding method checks before doing
                // anything.
                this.mWebView = null;
                // The flag is static and nothing here sets it back to true, so it stays off for
                // the rest of the process.
                isWebViewEnable = false;
                onError();
            }
        } else {
            onError();
        }
    }

    /**
     * Replaces all children with a single match_parent TextView that shows a fixed message.
     */
    private void onError() {

        removeAllViews();

        TextView tv = new TextView(getContext());
        tv.setText("由于你系统的webview版本不兼容，当前页面无法正常展示");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);

        addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    //代理相关方法，简化操作

    public WebView getWebView() {
        // May return null when the fallback message is shown.
        return mWebView;
    }

    public void loadUrl(String url) {
        if (this.mWebView == null) {
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * Returns null without a WebView, so callers must check the result before changing settings.
     */
    public WebSettings getSettings() {
        if (this.mWebView == null) {
            return null;
        }
        return mWebView.getSettings();
    }

    public void setRendererPriorityPolicy(final int rendererRequestedPriority, final boolean waivedWhenNotVisible) {
        if (this.mWebView == null) {
            return;
        }
        // setRendererPriorityPolicy exists only from API 26; on older versions the call is
        // silently skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible);
        }
    }

    public void addJavascriptInterface(Object object, String name) {

        if (this.mWebView == null) {
            return;
        }

        mWebView.addJavascriptInterface(object, name);
    }

    public void reload() {
        if (this.mWebView == null) {
            return;
        }
        mWebView.reload();
    }

    /**
     * Reports false without a WebView, so back-press handling falls through to the caller's
     * default.
     */
    public boolean canGoBack() {
        if (this.mWebView == null) {
            return false;
        }
        return mWebView.canGoBack();
    }

    public void goBack() {
        if (this.mWebView == null) {
            return;
        }
        mWebView.goBack();
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (this.mWebView == null) {
            return;
        }
        mWebView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        if (this.mWebView == null) {
            return;
        }
        mWebView.setWebViewClient(client);
    }

    public void stopLoading() {
        if (this.mWebView == null) {
            return;
        }
        mWebView.stopLoading();
    }

    public void clearHistory() {
        if (this.mWebView == null) {
            return;
        }
        mWebView.clearHistory();
    }

    public void clearView() {
        if (this.mWebView == null) {
            return;
        }
        mWebView.clearView();
    }

    /**
     * Only forwards destroy; the WebView is not removed from this frame.
     */
    public void destroy() {

        if (this.mWebView == null) {
            return;
        }

        mWebView.destroy();
    }

    public void onResume() {
        if (this.mWebView == null) {
            return;
        }
        mWebView.onResume();
    }

    public void onPause() {
        if (this.mWebView == null) {
            return;
        }
        mWebView.onPause();
    }

    public void clearCache(boolean includeDiskFiles) {
        if (this.mWebView == null) {
            return;
        }
        mWebView.clearCache(includeDiskFiles);
    }
}
