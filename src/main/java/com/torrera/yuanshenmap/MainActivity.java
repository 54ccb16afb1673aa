/*
 * Shows a WebView page and a switch that starts or stops the WindowServer floating-window service,
 * handing it the scookie that WebActionHelper.checkScheme pulls from the launch intent. onCreate
 * wires the switch, a "floating_close" receiver and the WebView. It then shows a download dialog
 * if a required package is missing, or opens that package and finishes if no scookie arrived;
 * otherwise it starts the service at once when both overlay and notification permissions are
 * granted. The switch listener, the close receiver and the permission dialog's dismiss listener
 * all write the same switchButton state.
 */
package com.torrera.yuanshenmap;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.lib.utils.ILOG;
import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.dialog.HYKBDownLoadDialog;
import com.torrera.yuanshenmap.dialog.PermissionDialog;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.js.ActivityInterface;
import com.torrera.yuanshenmap.js.UserInterface;
import com.torrera.yuanshenmap.utils.CommonUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.StatusBarUtil;
import com.torrera.yuanshenmap.view.SwitchButton;

public class MainActivity extends AppCompatActivity {

    /**
     * Preference key that tryOpenFloating sets to true through SPUtil once the service start call
     * has gone through.
     */
    public static final String OPEN = "open";
    private WebViewCompat webView;
    private UserInterface userInterface;//接收js传过来的数据，或回调js
    private PermissionDialog permissionDialog;//权限检测
    private SwitchButton switchButton;
    private Button button;

    /**
     * Runs after onCreate and on every return to the foreground, so the switch and the permission
     * dialog pick up changes made in system settings while the activity was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //设置开或关的状态
        checkService();
        checkFloatingPermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Parsing the relaunch intent again also rewrites the MapView URL fields; only a null or
        // empty scookie acts here, opening openHYKB's target and sending the task to the
        // background instead of finishing it.
        String str = WebActionHelper.checkScheme(MainActivity.this, intent);
        ILOG.i("MainActivity", "onNewIntent");
        if (str == null || str.equals("")) {
            openHYKB();
            moveTaskToBack(false);
        }
    }

    /**
     * The switch state comes from whether a WindowServer instance is running, matched by class
     * name, not from any stored flag.
     */
    private void checkService() {
        boolean isStart = CommonUtils.isRunService(this, WindowServer.class.getName());
        ILOG.i("MainActivity", "onResume 服务运行:" + isStart);
        if (isStart) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
    }

    /**
     * Only builds the intent, with action "service_event" and the message under the "type" extra
     * that ServerReceiver logs; the caller must broadcast it.
     */
    public Intent sendMsgToServer(String msg) {
        Intent intent = new Intent("service_event");
        intent.putExtra("type", msg);
        return intent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendBroadcast(sendMsgToServer("pause"));
    }

    /**
     * Both the overlay and the notification permission are required. The dialog is created once,
     * on the first pass that finds one missing, and reused after that; it is dismissed as soon as
     * both are granted.
     */
    private void checkFloatingPermission() {
        boolean isOpen = PermissionHelper.requestOverlayPermission(this);
        boolean isOpenNot = PermissionHelper.isNotificationEnabled(this);
        if (isOpen && isOpenNot) {// 已开启
            if (permissionDialog != null)
                permissionDialog.dismiss();
        } else {// 未开启
            if (permissionDialog == null) {
                permissionDialog = new PermissionDialog(this, 2);
                // At dismissal both permissions are checked again; if either is still missing the
                // switch is turned off, so it does not stay on for a service that was not started.
                permissionDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        boolean isOpen = PermissionHelper.requestOverlayPermission(MainActivity.this);
                        boolean isOpenNot = PermissionHelper.isNotificationEnabled(MainActivity.this);
                        if (!isOpen || !isOpenNot) { // 权限没授予成功，button设为off
                            switchButton.setChecked(false);
                        }
                    }
                });
            }
            // The two flags tell the dialog which permissions are still missing.
            permissionDialog.show(isOpen, isOpenNot);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The device id is only logged. The scookie read next is final because the switch listener
        // captures it; it is null or empty when the intent has no recognized scheme URI or no
        // scookie.
        String ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        //从启动scheme中获取scookie
        final String Scookie = WebActionHelper.checkScheme(this, getIntent());
        ILOG.i("MainActivity", "onCreate DeviceID:" + ANDROID_ID);
        MyReceiver receiver = new MyReceiver();
        // A "floating_close" broadcast stops the service, cancels its notification and turns the
        // switch off.
        receiver.setCloseListener(new MyReceiver.CloseListener() {
            @Override
            public void onClose() {
                stop();
                switchButton.setChecked(false);
            }
        });

        // The three-argument form exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter("floating_close"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter("floating_close"));
        }
        findViewById(R.id.start_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.launchYuanShen(MainActivity.this);
            }
        });


        switchButton = (SwitchButton) findViewById(R.id.switch_btn);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Turning on starts the service only with both permissions granted. Otherwise the
                // dialog appears only if an earlier onResume pass created it; while
                // permissionDialog is null nothing is shown.
                if (isChecked) {
                    // to open the floating window
                    boolean isOpen = PermissionHelper.requestOverlayPermission(MainActivity.this);
                    boolean isOpenNot = PermissionHelper.isNotificationEnabled(MainActivity.this);
                    if (isOpen && isOpenNot) {
                        tryOpenFloating(Scookie);
                    } else {// 未开启
                        if (permissionDialog != null)
                            permissionDialog.show(isOpen, isOpenNot);
                    }
                } else {
                    stop();
                }
            }
        });
        // Done before the early returns below, so webView is assigned even when onCreate stops
        // early.
        initWebView();
        // With the package missing, onCreate stops after the download dialog: no service start, no
        // JavaScript interfaces, and no scookie check.
        if (!permissionCheck())//检测是否安装快爆
            return;

        // Launched without a usable scookie: the other app is opened if installed and this
        // activity finishes.
        if (Scookie == null || Scookie.equals("")) {
            ILOG.i("MainActivity", "打开方式错误，执行打开快爆");
            openHYKB();
            finish();
            return;
        }

        StatusBarUtil.initSteepBarConfig(this);
        // The service starts right away only if both permissions are already granted; otherwise
        // onResume shows the permission dialog.
        boolean isOpen = PermissionHelper.requestOverlayPermission(this);
        boolean isOpenNot = PermissionHelper.isNotificationEnabled(this);
        if (isOpen && isOpenNot) {// 已开启
            tryOpenFloating(Scookie);
        }

        //把scookie提供给js
        userInterface = new UserInterface(this, Scookie);
        // Page scripts reach the scookie and the activity through these two names, registered only
        // on the path that passed both checks above.
        webView.addJavascriptInterface(userInterface, "userInterface");
        webView.addJavascriptInterface(new ActivityInterface(this), "activityInterface");
    }

    /**
     * getLaunchIntentForPackage returns null when the package is absent or has no launcher entry,
     * and then nothing starts.
     */
    private void openHYKB() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent();
        intent = packageManager.getLaunchIntentForPackage("com.ixvozo.hykb");
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Stopping first means the start call delivers the new scookie extra to a newly started
     * service. An exception from either call is swallowed, and the OPEN flag is then left
     * unchanged.
     */
    private void tryOpenFloating(String scookie) {
        try {
            stopService(new Intent(this, WindowServer.class));
            Intent intent = new Intent(this, WindowServer.class);
            intent.putExtra("scookie", scookie);
            startService(intent);
            SPUtil.setBoolean(OPEN, true);
        } catch (Exception e) {
        }
    }

    /**
     * 只关闭悬浮球
     */
    private void stop() {
        // The notification with id 1 is cancelled along with the service.
        stopService(new Intent(this, WindowServer.class));
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
    }

    private void initWebView() {
        webView = findViewById(R.id.my_web_view);
        settingWebView(webView);
    }

    private void settingWebView(WebViewCompat mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        if (webSettings == null)
            return;
        webSettings.setJavaScriptEnabled(true);
        // webSettings.setAppCacheEnabled(true): gone from SDK 33 and later (the app cache was a no-op there)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);//本地存储
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false);
        //允许webview对文件的操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // The final agent is the WebView default, followed with no separator by "Android
        // <release>;" and CommonUtils' default string, then two fixed tags joined with ";". With
        // release 13 and default D it ends in "Android 13;D;" plus the tags.
        String UA = webSettings.getUserAgentString();
        //设置userAgent
        String DefaultUA = "Android " + Build.VERSION.RELEASE + ";" + CommonUtils.getDefaultUA(this);
        UA = UA + DefaultUA;
        UA += ";@4399_sykb_android_activity@";
        UA += ";yuanshen_tool/1.0";
        webSettings.setUserAgentString(UA);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(view.getUrl())).getHost())) {
                    view.loadUrl(url);
                } else {// 其他站点不在带scookie接口的webview里打开，交给浏览器
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                }
                return true;
            }
        });
    }

    //检测快爆是否安装,没有则提示下载
    private boolean permissionCheck() {
        // Returns false after showing the download dialog when the package is not installed, true
        // otherwise.
        if (!CommonUtils.isApplicationAvilible(this, "com.ixvozo.hykb")) {
            HYKBDownLoadDialog downLoadDialog = new HYKBDownLoadDialog(this);
            downLoadDialog.show();
            return false;
        }
        return true;
    }
}
