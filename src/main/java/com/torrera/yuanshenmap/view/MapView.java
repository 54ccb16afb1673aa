/*
 * A floating, resizable map panel that wraps one main WebView and a secondary JumpWebView inside a
 * RelativeLayout. The host must call init first, because it inflates the layout and creates the
 * WebView and the drag handles that every other method touches. After init the host sets the
 * listeners and cookie, then calls load. Links the page opens are routed by URL: matching
 * main-site links stay in the main WebView, other http links go to JumpWebView, and non-http
 * schemes are handed to the system. Panel size and position are cached through SPUtil, so a later
 * init can restore them.
 */
package com.torrera.yuanshenmap.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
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

import com.hjq.toast.ToastUtils;
import com.torrera.lib.Common;
import com.torrera.lib.utils.ILOG;
import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.entity.UrlParams;
import com.torrera.yuanshenmap.js.ActivityInterface;
import com.torrera.yuanshenmap.js.UserInterface;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.CommonUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.ixvozo.kwgame.LogUtils;

public class MapView extends RelativeLayout {

    public static final String DEBUG = "http://test.example/hykb/hykb_tools/yuanshen/cxq/preview_tools-ot.php?id=3&language=ch";
    /**
     * These addresses are public and not final, so other code can replace them before load reads
     * them; each *_MATH value is the prefix a link must contain to stay in the main view.
     */
    public static String DEBUG_URL = DEBUG;
    public static String OT_URL = MapView.OT;
    public static String PRO_URL = MapView.PRO;
    public static String DEBUG_MATH = DEBUG_URL;
    public static String OT_MATH = OT_URL;
    public static String PRO_MATH = PRO_URL;

    /**
     * Cleared by the first load call, so later calls never reload the start page.
     */
    private boolean isFirst = true;
    private ImageView scaleIv, moveIv, backBtn;

    /**
     * currentWidth/currentHeight hold the last committed panel size in pixels; downX/downY hold
     * the raw screen point where a resize drag began.
     */
    private float currentWidth, currentHeight, downX, downY;

    private onScaleListener onScaleListener;
    /**
     * initWidth/initHeight are the largest size the panel may be dragged to; the smallest is
     * MINI_SCALE times these.
     */
    private int initWidth, initHeight;
    private JumpWebView jumpWebView;
    private onCloseListener listener;
    private ActivityInterface activityInterface;
    private static final float MINI_SCALE = 0.3f;
    public static final String MAP_WIDTH = "map_width";
    public static final String MAP_HEIGHT = "map_height";
    public static final String MAP_X = "map_x";
    public static final String MAP_Y = "map_y";

    public static UrlParams urlParams;
    public static boolean isOpenMap;

    /**
     * moveX/moveY hold the raw screen point where a move drag began; currentMoveX/currentMoveY
     * hold the panel position, and 0 means it has not been read from the cache yet.
     */
    private float moveX, moveY;
    private float currentMoveX = 0;
    private float currentMoveY = 0;

    private WebViewCompat webView;

    public static final String PRO =
            "https://tools.example/hykb/hykb_tools/yuanshen/cxq/tools.html";
    public static final String OT =
            "https://tools.example/hykb/hykb_tools/yuanshen/cxq/preview_tools-ot_v2.php?id=3&language=ch";

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A return of 0 means no width was saved, and init then falls back to the width it was given.
     */
    public int getCacheWidth() {
        return SPUtil.getInt(MAP_WIDTH, 0);
    }

    public int getCacheHeight() {
        return SPUtil.getInt(MAP_HEIGHT, 0);
    }

    /**
     * Chooses the start page from Common.ENV: 1 loads the debug page, 0 the production page and 2
     * the OT page. Any other value loads nothing, yet isFirst is still cleared. init must have run
     * first, or webView is null.
     */
    public void load() {
        if (isFirst) {
            isFirst=false;
            if (Common.ENV == 1) {
                LogUtils.i("webView. load :" + DEBUG_URL);
                webView.loadUrl(MapView.DEBUG_URL);
            } else {
                if (Common.ENV == 0) {
                    webView.loadUrl(MapView.PRO_URL);
                } else {
                    if (Common.ENV == 2) {
                        webView.loadUrl(MapView.OT_URL);
                    }
                }
            }
        }
    }

    /**
     * ori_width/ori_height become the resize bounds. The starting size is the cached size when one
     * exists, otherwise these bounds.
     */
    public void init(final Context context, int ori_width, int ori_height) {
        View view = View.inflate(context, R.layout.web_view, null);
        initWidth = ori_width;
        initHeight = ori_height;

        // Width and height are checked apart from each other, so a cached width of 600 with no
        // cached height yields 600 by ori_height.
        int cacheWidth = getCacheWidth();
        if (cacheWidth != 0) {
            currentWidth = cacheWidth;
        } else {
            currentWidth = ori_width;
        }
        int cacheHeight = getCacheHeight();
        if (cacheHeight != 0) {
            currentHeight = cacheHeight;
        } else {
            currentHeight = ori_height;
        }
        ILOG.i("MapView", "宽:" + ori_width + " 高:" + ori_height + " 缓存的宽：" + currentWidth + "缓存的高:" + currentHeight);
        // The child views are looked up only after the inflated view is added. settingWebView must
        // run before any page loads so the user agent is already set.
        addView(view);
        scaleIv = view.findViewById(R.id.scale_iv);
        moveIv = view.findViewById(R.id.move_iv);
        webView = view.findViewById(R.id.web_view);
        backBtn = view.findViewById(R.id.web_back_btn);
        settingWebView(webView);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        jumpWebView = view.findViewById(R.id.jump_web_view);
        // JumpWebView gets both the restored size and the original bounds, so it can size itself
        // the same way the panel does.
        initJumpWebView(jumpWebView, (int) currentWidth, (int) currentHeight, ori_width, ori_height);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        final View reload = view.findViewById(R.id.refresh_iv);
        final View refresh = view.findViewById(R.id.refresh_rl);
        // Reloads the main page only, then restarts the spin animation on the refresh icon as
        // visual feedback.
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                refresh.clearAnimation();
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                animation.setInterpolator(new LinearInterpolator());
                reload.startAnimation(animation);
            }
        });
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // Returning true tells the system the app handled the renderer crash, so the whole
            // process is not killed. The dead WebView is torn down and a low-memory toast is
            // shown.
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                Log.i("MapView","onRenderProcessGone:");
                webViewDestroy();
                ToastUtils.show("检测到系统内存不足，快爆工具服务即将退出");
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ILOG.i("MapView", " url:" + url + "来自攻略站:" + isStrategyToolsFloating);
                // Schemes other than http(s) are opened by another app through ACTION_VIEW.
                // NEW_TASK is required because the context may not be an Activity. A missing
                // handler is only logged.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.i("MapView",
                                "打开第三方app失败:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // In strategy-tools mode every http link follows WebView's default handling,
                    // which leaves the loading to the WebView.
                    if (isStrategyToolsFloating) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        // Returning true drops these links silently, so they load nowhere.
                        if (url.contains("bilibili://video")) {
                            return true;
                        }
                        if (Common.ENV == 0) {
                            // A link stays in the main view only if its host matches the base
                            // case-insensitively and it contains the whole base address or the
                            // NEW_MAP_URL marker. Example: the production base with extra query
                            // text appended stays; a link on another host goes to jumpWebView.
                            if (isSameHost(url, PRO_MATH) && (url.contains(PRO_MATH) || url.contains(NEW_MAP_URL))) {
                                view.loadUrl(url);
                            } else {
                                jumpWebView.load(url);
                            }
                        } else if (Common.ENV == 2) {
                            if (isSameHost(url, OT_MATH) && (url.contains(OT_MATH) || url.contains(NEW_MAP_URL))) {
                                view.loadUrl(url);
                            } else {
                                jumpWebView.load(url);
                            }
                        } else if (Common.ENV == 1) {
                            if (isSameHost(url, DEBUG_MATH) && (url.contains(DEBUG_MATH) || url.contains(NEW_MAP_URL))) {
                                view.loadUrl(url);
                            } else {
                                jumpWebView.load(url);
                            }
                        }
                    }
                }
                // Returning true means every path except the strategy-mode branch keeps WebView
                // from loading the URL by itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ILOG.i("MapView", " onPageFinished:" + url);
                // The back button is shown or hidden only in strategy mode, and only after each
                // page finishes, so it tracks whether history exists.
                if (isStrategyToolsFloating) {
                    if (webView.canGoBack()) {
                        backBtn.setVisibility(VISIBLE);
                    } else {
                        backBtn.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Tears down the main WebView: detach it from its parent, stop loading, disable JavaScript,
     * clear state, then destroy. Any error from destroy is swallowed so the crash handler can
     * still show its toast.
     */
    private void webViewDestroy() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            final WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(false);
            }
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ignored) {

            }
        }
    }

    public float getCurrentWidth() {
        return currentWidth;
    }

    public float getCurrentHeight() {
        return currentHeight;
    }

    /**
     * Holds the new position in memory and persists it, so the next drag starts from here and a
     * later session can restore it.
     */
    public void setMoveXY(int x, int y) {
        this.currentMoveX = x;
        this.currentMoveY = y;
        SPUtil.setInt(MAP_X, x);
        SPUtil.setInt(MAP_Y, y);
    }

    public int getCacheX() {
        return SPUtil.getInt(MAP_X, 0);
    }

    public int getCacheY() {
        return SPUtil.getInt(MAP_Y, 0);
    }

    /**
     * Drag deltas are measured from the touch-down point and added to the position held at
     * touch-down. The panel follows only if the listener moves it and reports back through
     * setMoveXY. Must be called after init, since moveIv is created there.
     */
    public void setMoveListener(final MoveListener moveListener) {
        moveIv.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moveX = event.getRawX();
                        moveY = event.getRawY();
                        // A position of 0 is treated as not loaded and is refreshed from the
                        // cache, so a true position of 0 is re-read each time too.
                        if (currentMoveX == 0) {
                            currentMoveX = getCacheX();
                        }
                        if (currentMoveY == 0) {
                            currentMoveY = getCacheY();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float move_x = event.getRawX();
                        float move_y = event.getRawY();
                        // Example: down at raw 100,200, now at 130,180, start position 50,60 gives
                        // onMove(80,40).
                        float x = move_x - moveX;
                        float y = move_y - moveY;
                        int newx = (int) (currentMoveX + x);
                        int newy = (int) (currentMoveY + y);
                        ILOG.i("MapView", "x" + x + "  y:" + y);
                        moveListener.onMove(newx, newy);
                        break;
                    // The drag end is only reported; saving the position is left to the listener.
                    case MotionEvent.ACTION_UP:
                        moveListener.onUp();
                        break;
                }
                return true;
            }
        });
    }

    public interface MoveListener {
        void onMove(int x, int y);

        void onUp();
    }

    public void jsDoClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Resizing anchors at the top-left. Width and height change by the drag offset from
     * touch-down, measured against the size committed at the last ACTION_UP, so several MOVE
     * events never add up on top of each other.
     */
    public void setScaleListener(final onScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
        scaleIv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float move_x = event.getRawX();
                        float move_y = event.getRawY();
                        float x = move_x - downX;
                        float y = move_y - downY;
                        ILOG.i("MapView", "offset_x:" + x);
                        // Clamped to [0.3 × initHeight, initHeight]. Example: initHeight 1000 and
                        // currentHeight 600 with a drag of +500 gives 1000; a drag of -400 gives
                        // 300.
                        float newHeight = currentHeight + y;
                        if (newHeight >= initHeight) {
                            newHeight = initHeight;
                        }
                        float minHeight = MINI_SCALE * initHeight;
                        if (newHeight <= minHeight) {
                            newHeight = minHeight;
                        }
                        float wid = currentWidth + x;
                        if (wid >= initWidth) {
                            wid = initWidth;
                        }
                        float miniScaleW = initWidth * MINI_SCALE;
                        if (wid <= miniScaleW) {
                            wid = miniScaleW;
                        }
                        // The layout params are changed in place, and setLayoutParams then
                        // triggers the relayout. JumpWebView is rescaled in the same step so it
                        // keeps pace.
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        int width = (int) wid;
                        layoutParams.width = width;
                        int height = (int) newHeight;
                        layoutParams.height = height;
                        jumpWebView.scale( width, height, initWidth);
                        setLayoutParams(layoutParams);
                        onScaleListener.onScale(width, height);
                        ILOG.i("MapView", "width:" + wid);
                        break;
                    // The size is committed only on release: it is read back from the layout
                    // params, cached, and pushed to the page interface.
                    case MotionEvent.ACTION_UP:
                        currentWidth = getLayoutParams().width;
                        currentHeight = getLayoutParams().height;
                        SPUtil.setInt(MAP_WIDTH, (int) currentWidth);
                        SPUtil.setInt(MAP_HEIGHT, (int) currentHeight);
                        syncInterfaceSize();
                        ILOG.i("MapView", "缩放结束 当前宽:" + currentWidth + "  高:" + currentHeight);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Close on JumpWebView goes through the same listener as the main close button, so both close
     * the whole panel.
     */
    private void initJumpWebView(JumpWebView jumpWebView, int width, int height, int ori_width, int oriheight) {
        jumpWebView.init(width, height, ori_width, oriheight);
        jumpWebView.getCloseIv2().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * 设置攻略站不同浮窗类型的ua
     */
    private void settingWebView(WebViewCompat mWebView) {
        WebSettings settings = mWebView.getSettings();
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        // settings.setAppCacheEnabled(true): gone from SDK 33 and later (the app cache was a no-op there)
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // File-scheme access is off here while content and DOM storage stay on. LOAD_NO_CACHE
        // makes each load fetch from the network.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        settings.setSupportZoom(false);
        // These setters exist only from API 21. Mixed content uses compatibility mode, so some
        // insecure subresources can load on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Extends the default user agent with the OS release, the app's default UA, a marker for
        // the floating mode and the app version. The page can read these to tell the two modes
        // apart.
        String s;
        if (isStrategyToolsFloating) {
            s = settings.getUserAgentString() + "Android " + Build.VERSION.RELEASE + ";"
                    + CommonUtils.getDefaultUA(getContext()) + "@strategy;"
                    + "@yuanshen_tool/" + AppUtils.getVersionName(getContext());
        } else {
            s = settings.getUserAgentString() + "Android " + Build.VERSION.RELEASE + ";"
                    + CommonUtils.getDefaultUA(getContext()) + ";@4399_sykb_android_activity@;"
                    + "yuanshen_tool/" + AppUtils.getVersionName(getContext());
        }
        settings.setUserAgentString(s);
        ILOG.i("mapView", "s:" + s);
        // false keeps the renderer's important priority even while the view is hidden, which
        // lowers the chance it gets killed in the background.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            mWebView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
        }
    }

    public interface onScaleListener {
        void onScale(int width, int height);
    }

    public void setOnCloseListener(onCloseListener listener) {
        this.listener = listener;
    }

    public interface onCloseListener {
        void onClose();
    }

    /**
     * A link containing this marker stays in the main view even when it does not contain the base
     * address.
     */
    private static final String NEW_MAP_URL = "open_page_in_main";

    /**
     * Hosts are compared case-insensitively; a URL with no parsable host never matches.
     */
    private static boolean isSameHost(String url, String base) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
    }

    /**
     * Registers both JavaScript bridges on the main WebView. A bridge added this way becomes
     * visible to pages loaded afterwards, so call this before load. It also pushes the current
     * size into the new ActivityInterface.
     */
    public void setScookie(String scookie) {
        activityInterface = new ActivityInterface(getContext());
        activityInterface.setMapView(this);
        activityInterface.setJumpWeb(jumpWebView);
        syncInterfaceSize();
        UserInterface userInterface = new UserInterface(getContext(), scookie);
        ILOG.i("MapView", "scookie:" + userInterface.getScookie());
        webView.addJavascriptInterface(userInterface, "userInterface");
        webView.addJavascriptInterface(activityInterface, "activityInterface");
    }

    /**
     * Recomputes the bounds as 92.5% of the device size, for example 1080 × 0.925 = 999. It
     * shrinks the panel only if a committed dimension now exceeds its bound, then saves and
     * publishes the result the same way ACTION_UP does.
     */
    public void syncWidthAndHeight() {
        initWidth = (int) ((UiUtil.getDeviceWidth(getContext())) * 0.925f);
        initHeight = (int) ((UiUtil.getDeviceHeight(getContext())) * 0.925f);
        boolean isNeedSave = false;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        LogUtils.i("currentHeight:"+currentHeight+ " currentWidth:"+currentWidth+" initW:"+ initWidth+"initH:"+initHeight);
        if (currentHeight > initHeight) {
            isNeedSave = true;
            layoutParams.height = initHeight;
        }
        if (currentWidth > initWidth) {
            isNeedSave = true;
            layoutParams.width = initWidth;
        }
        // The relayout, the rescale, the listener call and the cache writes happen only when
        // something shrank, so a panel already within bounds stays untouched.
        if (isNeedSave) {
            setLayoutParams(layoutParams);
            jumpWebView.scale(layoutParams.width,layoutParams.height,initWidth);
            onScaleListener.onScale(layoutParams.width, layoutParams.height);
            currentWidth = getLayoutParams().width;
            currentHeight = getLayoutParams().height;
            SPUtil.setInt(MAP_WIDTH, (int) currentWidth);
            SPUtil.setInt(MAP_HEIGHT, (int) currentHeight);
            syncInterfaceSize();
        }
    }

    /**
     * 把面板当前的宽高交给页面的activityInterface(getWidth/getHeight)
     */
    private void syncInterfaceSize() {
        if (activityInterface != null) {
            activityInterface.setWidth(String.valueOf((int) currentWidth));
            activityInterface.setHeight(String.valueOf((int) currentHeight));
        }
    }

    /**
     * Read by settingWebView, so it must be set before init to affect the user agent; link routing
     * and the back button read it at event time.
     */
    private boolean isStrategyToolsFloating;

    public void isStrategyToolsFloating(boolean b) {
        isStrategyToolsFloating = b;
    }

    /**
     * Writes only the cache, so the current panel is unchanged and the values take effect at the
     * next init.
     */
    public void fixWidthAndHeight(int cacheWidth, int cacheHeight) {
        SPUtil.setInt(MAP_WIDTH, cacheWidth);
        SPUtil.setInt(MAP_HEIGHT, cacheHeight);
    }

    /**
     * Pauses the WebView while the window has no focus and resumes it when focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (webView != null) {
            if (hasWindowFocus) {
                webView.onResume();
            } else {
                webView.onPause();
            }
        }
    }
}
