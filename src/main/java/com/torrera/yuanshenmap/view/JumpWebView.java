/*
 * Shows a web panel that opens pages inside the app and keeps its own back stack. load shows the
 * panel and starts a page. The WebViewClient then routes links: non-http schemes go to other apps
 * through ACTION_VIEW intents, and other links load in the same WebView. doUpdateVisitedHistory
 * adds each new URL to history, and the back button takes entries off it. hide resets the page,
 * history and isOpen, then hides the panel. init(width, ...) sizes the inner panel and sets up the
 * WebView once, and scale resizes it later.
 */
package com.torrera.yuanshenmap.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.utils.ILOG;
import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class JumpWebView extends BaseCustomViewGroup {

    @BindView(R.id.web_rl)
    RelativeLayout relativeLayout;
    @BindView(R.id.web_view)
    WebViewCompat webView;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.space_view)
    View view;
    @BindView(R.id.refresh_iv)
    ImageView refreshIv;
    @BindView(R.id.close2_iv)
    ImageView closeIv2;
    @BindView(R.id.back_btn)
    ImageView backBtn;

    /**
     * Set by load and by in-app link loads, and cleared by hide. Here it is only written to the
     * log.
     */
    private boolean isOpen = false;

    /**
     * Holds the visited URLs in order, skipping blank pages and URLs already present. The last
     * entry is the current page.
     */
    private List<String> history = new ArrayList<>();

    public JumpWebView(Context context) {
        super(context);

    }

    public JumpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JumpWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View view, AttributeSet attrs) {

        // Inside init the parameter view hides the field, so this.view means the space view: a tap
        // outside the panel closes it.
        this.view.setOnClickListener(v -> {
            hide();
        });

        // The refresh icon and its container are taken from the inflated layout passed in, not
        // from the bound fields.
        View iv = view.findViewById(R.id.refresh_iv);
        View rl = view.findViewById(R.id.refresh_rl);
        rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon spins with a linear interpolator so the rotation runs at constant
                // speed. Clearing the container's animation first is what allows a new tap to
                // start a new spin.
                webView.reload();
                rl.clearAnimation();
                Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                LinearInterpolator lir = new LinearInterpolator();
                rotate.setInterpolator(lir);
                iv.startAnimation(rotate);
            }
        });

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ILOG.i(TAG, "canGoBack:" + canGoBack() + " size:" + history.size());
                // Example: history [A, B, C] loads B and removes C. When B is reported again,
                // checkUrl finds it, so the list stays [A, B].
                if (canGoBack()) {
                    String url = history.get(history.size() - 2);
                    ILOG.i(TAG, "canGoBack url:" + url);
                    history.remove(history.size() - 1);
                    webView.loadUrl(url);
                }
            }
        });

    }


    /**
     * Going back needs at least two entries: one for the current page and one to return to.
     */
    private boolean canGoBack() {
        int size = history.size();
        if (size == 1 || size == 0) {
            return false;
        }
        return true;
    }


    /**
     * Loading "about:empty" leaves the page, and checkUrl keeps that URL out of history. Clearing
     * the list starts the next load with a fresh back stack. Any exception is dropped, so the
     * panel still tries to hide.
     */
    private void hide() {
        try {
            ILOG.i(TAG, "hide");
            isOpen = false;
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:empty");
            history.clear();
            setVisibility(GONE);
        } catch (Exception e) {

        }
    }

    /**
     * width_ori must be non-zero. Example: width 1000 and width_ori 2000 give curRate 0.5 and 500
     * + 650 = 1150, which is capped to 1000. When width equals width_ori the result is 650. The
     * height is 90% of height, so 800 gives 720.
     */
    public void init(int width, int height, int width_ori, int height_ori) {

        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        float webImgRate = 0.65f;
        float curRate = ((float) (width_ori - width) / (float) width_ori * 1.0f);
        int real_width = (int) ((curRate * 1.0f * width) + (width * webImgRate));

        if (real_width > width) {
            real_width = width;
        }


        layoutParams.height = (int) (height * 0.9f);
        layoutParams.width = real_width;

        relativeLayout.setLayoutParams(layoutParams);

        settingWebView(webView);

    }


    private void settingWebView(WebViewCompat mWebView) {
        WebSettings settings = mWebView.getSettings();
        if (settings == null) return;
        settings.setJavaScriptEnabled(true);
        // settings.setAppCacheEnabled(true): gone from SDK 33 and later (the app cache was a no-op there)
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);
        // File access is off for both the WebView and file URLs, so pages cannot read local files.
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        // A fixed text zoom of 100 keeps page text from following the system font scale.
        settings.setTextZoom(100);
        settings.setSupportZoom(false); // 禁止缩放

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        String ua = settings.getUserAgentString();
        // Device details and app markers are added to the end of the default user agent string.
        ua = ua+ "Android "+Build.VERSION.RELEASE+";"+ CommonUtils.getDefaultUA(getContext())+";@4399_sykb_android_activity@;yuanshen_tool/1.0";
        settings.setUserAgentString(ua);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // false keeps the important priority even while the WebView is not visible.
            mWebView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
        }


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Returning true tells the system the crash is handled, so the app process keeps
                // running. A WebView whose renderer is gone cannot be used again, so it is
                // destroyed.
                webViewDestroy();
                ToastUtils.show("检测到系统内存不足，快爆工具服务即将退出");
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                ILOG.i(TAG, " shouldOverrideUrlLoading url:" + url);

                //拦截一些外部软件跳转
                if (!url.startsWith("http")) {
                    //非http开头 可能为外部软件跳转
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector null, the intent can go only to activities
                        // that accept browsable VIEW intents.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // NEW_TASK is needed because mContext may not be an Activity. If no app
                        // can open the link, the exception is printed and nothing opens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Links that contain this marker are swallowed: they load nowhere and open no
                    // other app.
                    if (url.contains("bilibili://video")) {
                        return true;
                    }


                    view.loadUrl(url);


                    isOpen = true;

                }
                // Returning true on every path means the WebView never navigates by itself. Pages
                // the panel shows load through the explicit loadUrl call.
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

                ILOG.i(TAG, "doUpdateVisitedHistory isOpen:" + isOpen + " url:" + url);
                // A URL already in history is not added again, so going back to a page does not
                // push it a second time.
                if (!checkUrl(url)) {
                    history.add(url);
                }

                if (isOpen) {
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ILOG.i(TAG, " onPageFinished:" + url);
            }


        });

    }


    /**
     * The WebView is detached from its parent before destroy, and any throwable from destroy is
     * dropped.
     */
    private void webViewDestroy() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(false);
            }
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }
    }


    /**
     * Returns true for the blank placeholder pages and for any URL already in history, found by a
     * linear scan.
     */
    private boolean checkUrl(String create) {
        if (create.equals("about:empty") || create.equals("about:blank")) {
            return true;
        }
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).equals(create)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This clears only the WebView's own history. The history list is cleared only by hide.
     */
    public void load(String url) {
        webView.clearHistory();
        webView.loadUrl(url);
        setVisibility(VISIBLE);
        isOpen = true;
    }




    /**
     * This class sets no click handler on the second close button, so the owner attaches its own.
     */
    public ImageView getCloseIv2() {
        return closeIv2;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jump_web;
    }

    /**
     * The panel must already have layout params, since they are changed in place. The inner width
     * uses the same formula and cap as init.
     */
    public void scale(int width, int height, int width_ori) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);

        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        ILOG.i("JumpWebView", "width:" + width + " height :" + height);
        float webImgRate = 0.65f;
        float curRate = ((float) (width_ori - width) / (float) width_ori * 1.0f);
        int real_width = (int) ((curRate * 1.0f * width) + (width * webImgRate));

        if (real_width > width) {
            real_width = width;
        }


        layoutParams.height = (int) (height * 0.9f);
        layoutParams.width = real_width;


        relativeLayout.setLayoutParams(layoutParams);
    }

}
