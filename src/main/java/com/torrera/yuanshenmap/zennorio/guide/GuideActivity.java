/*
 * Entry screen that reads each incoming launch intent and forwards it to the matching game, map,
 * strategy or settings screen, usually finishing itself afterwards. onCreate sets up the buttons
 * and subscribes to the event bus before handing the launch intent to checkAction; onNewIntent
 * sends later intents through the same routing. Routes without a target screen show a terms dialog
 * once per activity instance, until the user accepts it. The bus subscription lives in
 * mCompositeSubscription from onCreate until onDestroy releases it. On Android 8.0 with a
 * translucent or floating theme, orientation handling is bypassed through reflection before
 * super.onCreate runs.
 */
package com.torrera.yuanshenmap.zennorio.guide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.gamecp.CPMainActivity;
import com.torrera.lib.rx.Event;
import com.torrera.lib.rx.RxBus2;
import com.torrera.lib.rx.RxUtils;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.WebActionHelper;
import com.torrera.yuanshenmap.zennorio.base.BaseActivity;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;
import com.torrera.yuanshenmap.zennorio.detail.GameDetailStartHelper;
import com.torrera.yuanshenmap.zennorio.detail.PortraitGameDetailAct;
import com.torrera.yuanshenmap.zennorio.entity.TermsEntity;
import com.torrera.yuanshenmap.zennorio.helper.IntentHelper;
import com.torrera.yuanshenmap.zennorio.log.LogActivity;
import com.torrera.yuanshenmap.zennorio.manger.SplashImageManager;
import com.torrera.yuanshenmap.zennorio.prepare.ZennoRioPrepareActivity;
import com.torrera.yuanshenmap.zennorio.ready.ReadyEnterGameActivity;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.dialog.TermsDialog;
import com.torrera.yuanshenmap.entity.UrlParams;
import com.torrera.yuanshenmap.fastgame.FastGamePermissionActivity;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.helper.SystemBarHelper;
import com.torrera.yuanshenmap.setting.GlobalSettingActivity;
import com.torrera.yuanshenmap.splash.SplashActivity;
import com.torrera.yuanshenmap.strategy.LandscapeStrategyPermissionAct;
import com.torrera.yuanshenmap.strategy.StrategyPermissionAct;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.CommonUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.ixvozo.kwgame.LaunchActivity;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.VirtualService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 每次启动APP的引导页
 */
public class GuideActivity extends BaseActivity {
    TextView goBykbBtn;
    private String TAG = "GuideActivity";
    /**
     * Holds the event-bus subscription made in regRxBus; onDestroy unsubscribes it and sets it to
     * null.
     */
    protected CompositeSubscription mCompositeSubscription;
    private ImageView settingIv;
    /**
     * Web page opened by the main button when the target app package cannot be opened.
     */
    private static final String URL = "http://m.gamesite.example";

    /**
     * Starts the guide from any Context with a plain intent and no extras or flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        //fix for android 8.0
        fixAndroidO();

        // fixAndroidO must run before this call, so the orientation in mActivityInfo is already
        // cleared when the platform's onCreate checks it.
        super.onCreate(savedInstanceState);
        // Subscribing before checkAction means a close event posted while the intent is being
        // routed still finishes this screen.
        regRxBus();
        SystemBarHelper.immersiveStatusBar(this);
        setContentView(R.layout.activity_guide);
        goBykbBtn = findViewById(R.id.go_hykb_btn);

        final TextView logBtn = findViewById(R.id.log_btn);
        findViewById(R.id.setting_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, GlobalSettingActivity.class);
                startActivity(intent);
            }
        });

        // Hidden entry to the log screen, counted through the clickedNum field.
        logBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickedNum == 5) {
                    LogActivity.start(GuideActivity.this);
                    ToastUtils.show("成功打开日志");
                    clickedNum = 0;
                } else {
                    clickedNum++;
                }
            }
        });

        // Tries to open the app with the given package first and falls back to the system browser
        // with URL; the guide closes in both cases.
        goBykbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.openApp(GuideActivity.this, "com.ixvozo.hykb")) {
                    AppUtils.openSystemWeb(GuideActivity.this, URL);
                }
                finish();
            }
        });

        checkAction(getIntent());
        // Channel name comes from the app's meta-data; for "cp" the guide finishes and opens
        // CPMainActivity, yet onCreate still runs checkCreate and checkIsLogVer, because finish
        // only schedules the close.
        String channel = com.torrera.lib.utils.AppUtils.getAppMetaData(GuideActivity.this, "UMENG_CHANNEL");
        LogUtils.i("渠道名:" + channel);
        if ("cp".equals(channel)) {
            jumpToCpConfig();
        }
        checkCreate();
        checkIsLogVer();
    }

    private void jumpToCpConfig() {
        finish();
        CPMainActivity.start(this);
    }

    private void regRxBus() {
        // Reuses the existing composite or gets a new one from RxUtils, so the add below always
        // has a container.
        mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mCompositeSubscription.add(RxBus2.getDefault().toObserverable(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event s) {
                        // Only the "close_guide" action is handled; every other Event on the bus
                        // is ignored.
                        if (s.getAction().equals("close_guide")) {
                            //关闭引导页
                            LogUtils.i(TAG, "接收关闭事件");
                            finish();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus from calling finish on this destroyed activity; the null
        // lets a later regRxBus build a fresh container.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    /**
     * Counts taps on the log button. The first five taps raise it from 0 to 5, the sixth opens
     * LogActivity and resets it to 0.
     */
    private int clickedNum = 0;

    private void fixAndroidO() {
        // Applies only when the API level is exactly 26 and the theme is translucent or floating;
        // every other case leaves the orientation untouched.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            ILOG.i("GuideActivity", "onCreate fixOrientation when Oreo, result = " + result);
        }
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Under the same API 26 translucent condition, orientation requests are dropped so they
        // cannot undo the reflection change.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            ILOG.i("GuideActivity", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private boolean fixOrientation() {
        try {
            // Reads Activity's private mActivityInfo and switches its screenOrientation to
            // unspecified. Any reflection failure, such as the field being absent, is printed and
            // reported as false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Loads the platform's internal Window styleable array so this activity's theme
            // attributes can be read.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            // Calls ActivityInfo's static isTranslucentOrFloating with a null receiver. Any
            // exception on the way leaves the result false.
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private void checkCreate() {
        boolean hasPermission = PermissionHelper.checkStoragePermission(GuideActivity.this);
        LogUtils.i(TAG, "检测权限:" + hasPermission);
        // The storage path is checked only when permission is already granted; otherwise nothing
        // is requested here.
        if (hasPermission) {
            IApplication.instance.checkPath();
        }
    }

    private void myRequetPermission() {
        // If write permission is missing it is requested with request code 1; when it is already
        // granted, checkPath runs at once.
        if (ContextCompat.checkSelfPermission(GuideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // 没有获取到权限，重新请求
            ActivityCompat.requestPermissions(GuideActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // 权限已被授予
            IApplication.instance.checkPath();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Walks the task list in order. A finishing activity is skipped, so a detail activity that
     * comes later is still found.
     */
    private boolean isGameTaskExist() {
        // The task list comes from the application object, so detail activities from earlier
        // launches are seen too.
        List<Activity> tasks = IApplication.instance.getTask();
        for (int i = 0; i < tasks.size(); i++) {
            Activity activity = tasks.get(i);
            if (activity.isFinishing()) {
                continue;
            }
            String className = activity.getClass().getName();
            if (className.equals(ZennoRioDetailActivity.class.getName()) || className.equals(PortraitGameDetailAct.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private void checkAction(Intent oriIntent) {
        if (oriIntent == null) {
            LogUtils.i("checkAction intent null");
            return;
        }
        // The edits below (target class, extras, flags) go to this copy, so the activity's own
        // intent keeps its original target.
        final Intent intent = new Intent(oriIntent);
        // The helper service check runs for every non-null intent, before the route type is even
        // known.
        checkKWServiceIsOpen();

        // The numeric type chosen by WebActionHelper picks the route. A type with no branch below
        // does nothing, and the guide stays on screen.
        int type = WebActionHelper.openPlugin(intent);
        ILOG.i(TAG, "openMap:" + type);
        if (type == 1000) {
            intent.setClass(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else if (type == 1001) {
            //云游戏
            final CloudEntity cloudEntity = IntentHelper.getDataFromIntent(intent);
            // A 1001 intent without cloud data is ignored and the guide stays open.
            if (cloudEntity != null) {
                //启动云游戏
                SplashImageManager.INSTANCE.syncImagesFromServer();
                ILOG.i(TAG, "kb action:" + cloudEntity.getAction());
                tryToStartZennoRio(intent);
            }
        } else if (type == 1002 || type == 1004 || type == 1007) {
            intent.setClass(this, ReadyEnterGameActivity.class);
            startActivity(intent);
            finish();

        } else if (type == 1003) {
            intent.setClass(this, ZennoRioPrepareActivity.class);
            startActivity(intent);
            finish();

        } else if (type == 1005) {
            intent.setClass(this, ZennoRioPrepareActivity.class);
            startActivity(intent);
            finish();
        } else if (type == -2) {
            if (isGameTaskExist()) {
                intent.putExtra("action", "launch_start");
                GameDetailStartHelper.start(intent, GuideActivity.this);
            } else {
                //没有在游戏中启动的话
                showPermissionDialogIfNeed();
            }
        } else if (type == 1006) {
            if (isGameTaskExist()) {
                //前往详情页
                intent.putExtra("action", "launch_start");
                GameDetailStartHelper.start(intent, GuideActivity.this);
            } else {
                // The floating window is stopped only when the overlay permission helper returns
                // true and the service instance exists.
                if (PermissionHelper.requestOverlayPermission(this)) {
                    if (KeepService.mService != null) {
                        KeepService.mService.stopFloating();
                    }
                }
                CloudEntity cloudEntity = IntentHelper.getDataFromIntent(intent);
                if (cloudEntity != null) {
                    tryToStartZennoRio(intent);
                } else {
                    ToastUtils.show("尝试启动游戏异常，请重新启动");
                }
            }
        } else if (type == 1008) {
            finish();
            // Built from oriIntent rather than the local copy, so it carries none of the changes
            // made earlier in this method.
            Intent fastGameIntent = new Intent(oriIntent);
            fastGameIntent.setClass(this, FastGamePermissionActivity.class);
            startActivity(fastGameIntent);

        } else if (type == 1009) {
            String ori = "";
            Uri uri = intent.getData();
            if (uri != null) {
                String uriString = uri.toString();
                // Reads the "ori" query parameter of the data URI. For example, "ori=2" opens the
                // landscape strategy screen, while "ori=1" or no parameter falls through to
                // StrategyPermissionAct.
                ori = UrlParams.parse(uriString).params.get("ori");
                LogUtils.i("ori: " + ori + "url: " + uriString);
                if (!TextUtils.isEmpty(ori)) {
                    int orientation = Integer.parseInt(ori);

                    if (orientation == 2) {
                        intent.setClass(GuideActivity.this, LandscapeStrategyPermissionAct.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }
            }
            intent.setClass(GuideActivity.this, StrategyPermissionAct.class);
            startActivity(intent);
            finish();
        } else if(type == -1) {
            showPermissionDialogIfNeed();
        } else if(type == 2000){
            LaunchActivity.showUpdate(GuideActivity.this,0);
        }
    }

    /**
     * 第一次授权弹窗
     */
    private boolean isFirst = true;

    private void showPermissionDialogIfNeed() {
        // Shown only until the user has accepted once (stored flag), and at most once per activity
        // instance through isFirst, even when onNewIntent routes again.
        if (!SPUtil.getBoolean("show_permission", false)) {
            if (isFirst) {
                isFirst = false;
                showTermsDialog();
            }
        }
    }

    private void showTermsDialog() {
        TermsEntity termsEntity = new TermsEntity();
        // Type 1 and version -1 are fixed values for this permission prompt and are not read from
        // any stored terms.
        termsEntity.type = 1;//这里固定为权限授权弹窗
        termsEntity.version = -1;
        termsEntity.title = "个人信息保护政策";
        // The message and terms text are written with HTML tags (line breaks and links) for
        // TermsDialog to display.
        String msg = "欢迎下载使用快爆工具服务~<br><br>" +
                "1、快爆工具服务主要提供好游快爆内快玩游戏、云玩游戏以及热门游戏地图攻略悬浮窗等插件功能支持；<br>" +
                "2.为了提供更好的游戏体验，我们会根据您使用的具体功能需要，收集必要的用户信息及权限（如存储、申请设备信息、悬浮窗等相关权限）；<br>" +
                "3.您可以阅读完整版《快爆工具服务隐私协议》了解我们申请使用相关权限的情况，以及对您的个人隐私保护政策；<br>" +
                "4.本快爆工具服务是由好游快爆运营的应用；保护用户隐私是本应用的一项基本政策；我们不会泄露您的个人信息；";
        termsEntity.msg = msg;

        String termsText =
                "您可以阅读完整版<a href=\"https://m.gamesite.example/html/page-263.html\">服务条款</a>" +
                        "和<a href=\"https://m.gamesite.example/html/page-262.html\">隐私政策</a>";

        termsEntity.termsText = termsText;
        termsEntity.okBtnText = "同意，继续使用";
        termsEntity.cancelBtnText = "不同意，退出APP";

        TermsDialog termsDialog = new TermsDialog(this);
        termsDialog
                .setDialogTitle(termsEntity.title)
                .setDialogMessage(termsEntity.msg + "<br>")
                .setTermsText(termsEntity.termsText, this)
                .setOkBtnText(termsEntity.okBtnText)
                .setCancelBtnText(termsEntity.cancelBtnText)
                .setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting stores the flag that stops showPermissionDialogIfNeed from
                        // showing the dialog again; declining only dismisses the dialog and closes
                        // the guide.
                        SPUtil.setBoolean("show_permission", true);
                        termsDialog.dismiss();
                    }
                }).setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsDialog.dismiss();
                finish();
            }
        });
        // Any exception from showing the dialog is swallowed, so the guide keeps running without
        // the prompt.
        try {
            termsDialog.show();
        } catch (Exception r) {

        }
    }

    /**
     * 检查快爆服务是否开启没开启就打开
     */
    private void checkKWServiceIsOpen() {
        ILOG.i("VirtualService.isExitst:" + VirtualService.isExist());
        // Starts the helper through LaunchActivity only when VirtualService reports no existing
        // instance.
        if (!VirtualService.isExist()) {
            ILOG.i("LaunchActivity startAction");
            LaunchActivity.startAction(this, 100, 201);
        }
    }

    /**
     * 执行云游戏启动之前需要启动保活服务
     */
    private void tryToStartZennoRio(Intent intent) {
        //检查服务是否运行,没运行就启动保活服务
        boolean isRunning = CommonUtils.isRunService(this, KeepService.class.getName());
        ILOG.i("GuideActivity", "runService:" + isRunning);
        // The service is started again if the process check fails or its static instance is still
        // null, which covers a running process with no service set up yet.
        if (!isRunning || KeepService.mService == null) {
            // startKeepService retargets this same Intent to the service. The setClass call below
            // points it back at ZennoRioPrepareActivity, so that call must stay after this one.
            startKeepService(intent);
        }
        // The guide finishes before the launch. FLAG_ACTIVITY_NEW_TASK replaces every flag the
        // intent already had, and any launch exception is swallowed.
        finish();
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(GuideActivity.this, ZennoRioPrepareActivity.class);
            startActivity(intent);
            ILOG.i("GuiActivity", "启动结束");
        } catch (Exception r) {
        }
    }

    /**
     * 启动游戏保活服务
     */
    private void startKeepService(Intent intent) {
        try {
            // Changes the caller's intent in place, so the same extras reach KeepService; a
            // failure to start is swallowed.
            intent.setClass(this, KeepService.class);
            startService(intent);
        } catch (Exception r) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ILOG.i("GuideActivity", "onNewIntent :" + intent);
        // A reused guide instance routes each new intent the same way onCreate routes the first
        // one.
        checkAction(intent);
    }

    private void checkIsLogVer() {
    }
}
