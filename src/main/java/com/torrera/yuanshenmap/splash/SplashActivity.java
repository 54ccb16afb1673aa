/*
 * Acts as a one-pixel launcher activity that turns an incoming scheme intent into a started
 * WindowServer service. onCreate shrinks the window, makes sure a fixed external app package is
 * installed (kbCheck), reads a cookie with WebActionHelper.checkScheme and hands it to
 * startFloating. startFloating needs a non-empty cookie and both overlay and notification
 * permissions. checkPermission stops the service and shows PermissionDialog while either
 * permission is missing, and onResume repeats that check on every return. Once allowed,
 * tryOpenFloating fetches update info and may show UpdateDialog. realStart then stores the cookie
 * in a field and posts startServer one second later, and the activity finishes.
 */
package com.torrera.yuanshenmap.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.WebActionHelper;
import com.torrera.yuanshenmap.WindowServer;
import com.torrera.yuanshenmap.zennorio.base.BaseActivity;
import com.torrera.yuanshenmap.dialog.HYKBDownLoadDialog;
import com.torrera.yuanshenmap.dialog.PermissionDialog;
import com.torrera.yuanshenmap.dialog.UpdateDialog;
import com.torrera.yuanshenmap.entity.UpdateInfo;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.torrera.yuanshenmap.utils.CommonUtils;
import com.torrera.yuanshenmap.utils.UiUtil;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * 启动页面：权限检测流程，启动权限、服务、权限关闭后恢复服务
 */
public class SplashActivity extends BaseActivity {
    /**
     * Extra keys under which startServer puts the cookie, device width and device height into the
     * service intent.
     */
    public static final String COOKIE = "scookie";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    /**
     * Set by realStart and read later by the delayed startServer runnable, so it holds the value
     * from the most recent realStart call.
     */
    private String scookie;

    /**
     * Built once by checkPermission; its dismiss listener decides whether the launch continues or
     * the activity finishes.
     */
    private PermissionDialog permissionDialog;

    private String TAG = "SplashActivity";

    /**
     * Created lazily by kbCheck and reused on later checks.
     */
    private HYKBDownLoadDialog hykbDownLoadDialog;

    /**
     * Bound to the main looper, so startServer runs on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs on every resume, including the one right after onCreate, so a permission dialog closes
     * once both permissions are found on.
     */
    protected void onResume() {
        super.onResume();
        ILOG.i(TAG, "onResume");
        checkPermission();
    }

    protected void onPause() {
        super.onPause();
        ILOG.i(TAG, "onPause");
    }

    protected void onStop() {
        super.onStop();
        ILOG.i(TAG, "onStop");
    }


    /**
     * Returns false only when the permission dialog was shown. It also returns true when kbCheck
     * fails, since the download dialog then takes over; onCreate checks kbCheck before this path.
     */
    protected boolean checkPermission() {
        boolean overlay = PermissionHelper.requestOverlayPermission(this);
        boolean notify = PermissionHelper.isNotificationEnabled(this);
        ILOG.i(TAG, "checkPermission:悬浮窗" + overlay + "  通知栏:" + notify);
        if (!kbCheck()) return true;
        if (overlay && notify) {//有权限
            if (permissionDialog != null) permissionDialog.dismiss();
            return true;
        }
        // Stops the service before asking, so it does not keep running while a permission is off.
        stopService(new Intent(this, WindowServer.class));//先停止服务
        // The dialog and its listener are set up once; later calls only show it again with the
        // current flags.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this, 2);
            permissionDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Rechecks on dismiss: if both permissions are now on, it resumes with the
                    // cookie from the original launch intent; otherwise the activity finishes.
                    boolean dialogOverLay = PermissionHelper.requestOverlayPermission(SplashActivity.this);
                    boolean dialogNotify = PermissionHelper.isNotificationEnabled(SplashActivity.this);
                    ILOG.i(TAG, "onDismiss 悬浮窗:" + dialogOverLay + " notify" + dialogNotify);
                    if (dialogOverLay && dialogNotify) {
                        tryOpenFloating(WebActionHelper.checkScheme(SplashActivity.this, getIntent()));//继续唤醒之前的指令
                    } else finish();//取消

                }
            });
        }
        permissionDialog.show(overlay, notify);
        return false;
    }


    /**
     * Expects a non-null cookie; an empty one ends the activity with a toast before any request is
     * made.
     */
    protected void tryOpenFloating(String scookie) {
        ILOG.i(TAG, "tryOpenFloating" + scookie);
        if (scookie.equals("")) {
            ILOG.i(TAG, "tryOpenFloating cookie 空");
            ToastUtils.show("cookie为空");
            finish();
            return;
        }
        // Skips the update request once the activity is already finishing.
        if (isFinishing()) {
            ToastUtils.show("启动异常，请重试");
            return;
        }
        //检测更新
        Observable observable = ServiceFactory.getUpdateService().getInfo();
        // unSubscribe sets the field to null, so it is recreated here before the request is added.
        if (compositeSubscription == null)
            compositeSubscription = new CompositeSubscription();
        // The request runs on the default schedulers, and its subscription is kept so onDestroy
        // can cancel it.
        compositeSubscription.add(observable.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpResultSubscriber<UpdateInfo>() {

                    @Override
                    public void onSuccess(UpdateInfo updateInfo) {
                        if (isFinishing()) {
                            ToastUtils.show("拉取数据失败");
                            return;
                        }
                        // Both branches end in realStart followed by finish; with the dialog, that
                        // happens only when it is closed.
                        if (UpdateDialog.needShow(updateInfo, SplashActivity.this)) {
                            UpdateDialog updateDialog = new UpdateDialog(SplashActivity.this);
                            updateDialog.setOnCloseListener(new UpdateDialog.CloseListener() {
                                @Override
                                public void onClose() {
                                    realStart(scookie);
                                    finish();
                                }
                            });
                            updateDialog.show(updateInfo);
                        } else {//直接启动
                            realStart(scookie);
                            finish();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.show("网络异常，请重新启动。 (" + e.getMessage() + ")");
                        finish();//取消
                    }
                })
        );
    }

    /**
     * Stops the running service first; the new one is started by startServer after a 1000 ms delay
     * with the saved cookie.
     */
    protected void realStart(String scookie) {
        this.scookie = scookie;
        stopService(new Intent(SplashActivity.this, WindowServer.class));//先停止服务
        //延迟启动服务
        handler.postDelayed(startServer, 1000);
    }

    /**
     * Sends the screen size and cookie. From Android 8.0 (API 26) the service must be started with
     * startForegroundService. Any failure becomes a log line and a toast instead of a crash.
     */
    protected Runnable startServer = new Runnable() {
        @Override
        public void run() {
            try {
                Intent intent = new Intent(SplashActivity.this, WindowServer.class);
                intent.putExtra(WIDTH, UiUtil.getDeviceWidth(SplashActivity.this));
                intent.putExtra(HEIGHT, UiUtil.getDeviceHeight(SplashActivity.this));
                intent.putExtra(COOKIE, scookie);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    startForegroundService(intent);
                else startService(intent);
            } catch (Exception e) {
                ILOG.i(TAG, "startServer 异常:" + e.getMessage());
                ToastUtils.show("启动服务失败，请重试");
            }
        }

    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Handles a new intent for an existing instance: a null or empty cookie opens the external app
     * and finishes, while a non-empty one is only logged.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String scookie = WebActionHelper.checkScheme(this, intent);
        if (scookie == null || scookie.equals("")) {
            openHYKB();
            finish();
        }
        ILOG.i(TAG, "onNewIntent" + scookie);
    }

    //取消所有订阅
    protected void unSubscribe() {
        // The field is nulled because an unsubscribed RxJava 1 CompositeSubscription immediately
        // unsubscribes anything added later; tryOpenFloating recreates it.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected void onDestroy() {
        super.onDestroy();
        ILOG.i(TAG, "onDestroy");
        unSubscribe();
    }

    /**
     * Android 8.0 and 8.1 (API 26 and 27) get their own theme; setTheme has to run before
     * super.onCreate to take effect.
     */
    protected void onCreate(Bundle savedInstanceState) {
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.O:
            case Build.VERSION_CODES.O_MR1:
                setTheme(R.style.App_8);//8.0，8.1
                break;
            default:
                setTheme(R.style.App);
                break;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Pins the window to the top-left corner at 1x1 pixel, so the launcher activity is barely
        // visible.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
// 改变window位置和窗口大小等属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.height = 1;
        lp.width = 1;
        window.setAttributes(lp);
        ILOG.i(TAG, "onCreate" + WebActionHelper.checkScheme(this, getIntent()));
        // Stops here when the external app is missing; kbCheck has already shown its
        // non-cancelable download dialog.
        if (!kbCheck()) return;
        startFloating(WebActionHelper.checkScheme(this, getIntent()));//启动服务
    }

    //走服务
    protected void startFloating(String scookie) {
        // A null or empty cookie means there is no valid launch link, so the user is sent to the
        // external app instead.
        if (scookie == null || scookie.equals("")) {
            openHYKB();
            ToastUtils.show("请在“快爆首页-工具箱”内开启悬浮工具");
            finish();
            ILOG.i(TAG, "打开快爆 结束自身进程");
            return;
        }

        // When a permission is missing, the dismiss listener set up in checkPermission continues
        // the flow.
        if (!checkPermission()) {
            ILOG.i(TAG, "onCreate 权限检测");
            return;
        }
        //检测更新，拉起服务
        ILOG.i(TAG, "tryOpenFloating");
        tryOpenFloating(scookie);
    }

    private void openHYKB() {
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent();
        intent = packageManager.getLaunchIntentForPackage("com.ixvozo.hykb");
        // The package manager returns null when the package has no launch intent; nothing is
        // started then.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 检测是否安装快爆
     */
    private boolean kbCheck() {
        // One dialog is reused and shown only if it is not already showing. It is made
        // non-cancelable, so back and outside touches cannot close it.
        if (CommonUtils.isApplicationAvilible(this, "com.ixvozo.hykb")) {
           return true;
        }else {
            if (hykbDownLoadDialog == null) {
                hykbDownLoadDialog = new HYKBDownLoadDialog(this);
            }
            if (!hykbDownLoadDialog.getDialog().isShowing()) {
                hykbDownLoadDialog.show();
            }
            hykbDownLoadDialog.getDialog().setCancelable(false);
            hykbDownLoadDialog.getDialog().setCanceledOnTouchOutside(false);
            return false;
        }
    }


}
