/*
 * Bridge object that lets web page script show toasts, copy text, and read host values: version
 * codes, the device identifier, stored strategy parameters, and a width and height set by native
 * code. It also lets the page drive two native views. WebView calls these methods off the main
 * thread, so each method that touches UI posts its work to mHandler on the main looper. setJumpWeb
 * and setMapView must be called before openPage, openMap or closeFloating can do anything.
 */
package com.torrera.yuanshenmap.js;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.yuanshenmap.WebActionHelper;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.view.JumpWebView;
import com.torrera.yuanshenmap.view.MapView;
import com.ixvozo.kwgame.LogUtils;

public class ActivityInterface {
    private Context context;
    private JumpWebView jumpWebView;
    private MapView mapView;
    /**
     * Bound to the main looper so posted runnables run on the UI thread, whatever thread the
     * script call came in on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both sizes are returned unchanged as strings and stay null until setHeight and setWidth are
     * called.
     */
    private String height;
    private String width;

    public ActivityInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void toast(String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(text);
            }
        });
    }

    @JavascriptInterface
    public void copyToClipboard(String text, String toast) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null or empty text only shows an error toast and leaves the clipboard untouched.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show("复制的文本不能为空");
                } else {
                    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(text);
                    // An empty toast argument falls back to the default success message.
                    if (TextUtils.isEmpty(toast)) {
                        ToastUtils.show("复制成功");
                    } else {
                        ToastUtils.show(toast);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public String getStrategyParams(String key) {
        // Returns an empty string when no strategy parameters are stored; otherwise returns
        // whatever the params lookup yields for key.
        if (WebActionHelper.strategyParams == null) {
            return "";
        }
        return WebActionHelper.strategyParams.params.get(key);
    }

    @JavascriptInterface
    public String getKBVer() {
        // Reports the named package's version code as a string, or "-1" when the helper returns no
        // PackageInfo.
        PackageInfo pi = KBVerSupportHelper.getPackageInfo(context, "com.ixvozo.hykb");
        return String.valueOf(pi == null ? -1 : pi.versionCode);
    }

    @JavascriptInterface
    public String getToolsVer() {
        // The empty-string concatenation turns the numeric version code into a string.
        return AppUtils.getVersionCode(context) + "";
    }

    @JavascriptInterface
    public String getUniqueDeviceId() {
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    @JavascriptInterface
    public String getHeight() {
        return this.height;
    }

    @JavascriptInterface
    public String getWidth() {
        return this.width;
    }

    @JavascriptInterface
    public void openPage(String url) {
        // The URL is loaded before the view is made visible, and both steps run on the UI thread.
        mHandler.post(() -> {
            jumpWebView.load(url);
            jumpWebView.setVisibility(View.VISIBLE);
        });
    }

    @JavascriptInterface
    public void openMap(String protool) {
        // Without a map view the call does nothing, not even the delayed launch.
        if (mapView != null) {
            mHandler.post(() -> {
                // The map view is closed first, and delayStart opens the guide screen one second
                // later.
                mapView.jsDoClose();
                delayStart(protool);

            });
        }
    }

    /**
     * Waits 1000 ms, then starts GuideActivity with data as the intent URI. Any exception while
     * building or starting the intent is only logged, so the script caller never sees a failure.
     */
    private void delayStart(String data) {
        mHandler.postDelayed(() -> {
            try {
                Uri uri = Uri.parse(data);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // setFlags replaces all flags. Android requires NEW_TASK when an activity is
                // started from a context that is not an Activity. SINGLE_TOP reuses an instance
                // already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(IApplication.context, GuideActivity.class);
                LogUtils.i("协议:" + data);
                IApplication.instance.startActivity(intent);
                LogUtils.i("启动悬浮窗");
            } catch (Exception e) {
                LogUtils.i("启动出错:" + e.getMessage());
            }
        }, 1000);

    }

    @JavascriptInterface
    public void closeFloating() {
        LogUtils.i("ActivityInterface", "closeFloating");
        // Does nothing when no map view has been set; the close itself runs on the UI thread.
        if (mapView != null)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mapView.jsDoClose();
                }
            });
    }


    /**
     * Setters are called from native code; the values are only read back by the script getters.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setJumpWeb(JumpWebView jumpWebView) {
        this.jumpWebView = jumpWebView;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }
}
