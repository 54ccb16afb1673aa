/*
 * Connects the game framework's manager to the host app. init stores the host context and then
 * registers three things: a menu listener, lifecycle callbacks and an action listener. Menu clicks
 * can close the game, possibly after a recommendation view. They can also pass through an
 * overlay-permission guide to jumpAction, which opens a host screen and then tries to show a
 * floating bubble that restarts the game. When a game fails to start, an error screen is posted on
 * the main handler. Per-package preference flags limit that screen to once per installed version
 * code. One shared instance is reached through get().
 */
package com.torrera.yuanshenmap.fastgame.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.utils.AppUtils;
import com.torrera.yuanshenmap.zennorio.floating.Floating;
import com.torrera.yuanshenmap.zennorio.floating.QueueFloatingManger;
import com.torrera.yuanshenmap.entity.RecommendDataEntity;
import com.torrera.yuanshenmap.fastgame.ErrorAct;
import com.torrera.yuanshenmap.fastgame.activity.ShowDialogActivity;
import com.torrera.yuanshenmap.fastgame.recommenddata.RecommendGameMgr;
import com.torrera.yuanshenmap.fastgame.view.KWGameFloatingGuideView;
import com.torrera.yuanshenmap.fastgame.view.RecommendDataView;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.helper.UrlHelper;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.gameshortcutkey.MenuFloatingBtn;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.process.ipc.Singleton;

import java.nio.charset.Charset;

import okhttp3.MediaType;

import rx.subscriptions.CompositeSubscription;

public class KWHandlerManager {
    private static final String TAG = "KWHandlerManager";

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Prefix of the per-package preference flag set once the start-error screen has been launched;
     * getPopKey appends an underscore and the package name.
     */
    private static final String KW_ERROR_POP = "kw_error_pop";
    /**
     * Prefix of the per-package preference holding the game's version code at the moment the error
     * screen was launched, compared later in isPopOnce.
     */
    private static final String KW_SAVE_VER = "kw_error_save_ver";
    /**
     * Set only by init and read by every listener and helper below, so callbacks that fire before
     * init would see null.
     */
    private Context hostContext;
    // 小游戏悬浮窗
    private QueueFloatingManger queueFloatingManger;
    /**
     * Bound to the main looper so the guide-view attach and the delayed error screen both run on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on the first menu click that lacks overlay permission, reused on later
     * clicks, and dropped when a game activity is destroyed.
     */
    private KWGameFloatingGuideView kwGameFloatingGuideView;

    /**
     * Keeps the most recently posted attach task so onActivityDestroyed can cancel it before it
     * touches a destroyed activity.
     */
    private AttachTask attachTask;
    /**
     * Lazily builds the single instance handed out by get(); the constructor is private, so this
     * is the only way to create one.
     */
    private static final Singleton<KWHandlerManager> sService = new Singleton<KWHandlerManager>() {
        @Override
        protected KWHandlerManager create() {
            return new KWHandlerManager();
        }
    };
    CompositeSubscription compositeSubscription = new CompositeSubscription();

    private KWHandlerManager() {
    }

    public void init(Context context) {

        // Assigned before the listeners are registered because every registered callback reads
        // hostContext.
        this.hostContext = context;
        //小游戏回调注册
        initKWGameMenu();
        //生命周期回调
        initLifecycleCallBacks();
        //拦截obb相关
        interceptorObbInstall();
        //注册回调
        initKWGameAction();
    }

    private void initKWGameMenu() {
        KWGameManager.getInstance().setKWGameMenuListener(new KWGameManager.KWGameMenuListener() {
            @Override
            public void open(Activity activity, String icon, String packageName, int action, String param) {

                // ACTION_EXIST closes the game. With recommendation data, the kill waits until the
                // recommendation view's exit button is pressed. Without it, the game is killed at
                // once. Either way the menu handling stops here.
                if (action == MenuFloatingBtn.ACTION_EXIST) {
                    // The outer catch means a failure while fetching recommendation data or
                    // building the view skips the kill entirely, yet the method still returns
                    // without running the menu action.
                    try {
                        RecommendDataEntity recommendDataEntity = RecommendGameMgr.get().getRecommendDataEntity();
                        if (recommendDataEntity != null) {
                            RecommendDataView recommendView = createRecommendData();
                            recommendView.show(recommendDataEntity, activity, packageName);
                            // The kill is deferred to this click, so the game keeps running while
                            // the recommendation view is shown.
                            recommendView.getRecommendExit().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Reporting failures are caught on their own so the kill
                                        // and the empty-activity launch still run.
                                        KWGameManager.getInstance().getGameUserServer().MobclickAgent("fastgame_close");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    KWGameManager.getInstance().killGame(packageName);
                                    AppUtils.openEmptyAct(activity);
                                }
                            });
                        } else {
                            try {
                                KWGameManager.getInstance().getGameUserServer().MobclickAgent("fastgame_close");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            KWGameManager.getInstance().killGame(packageName);
                            AppUtils.openEmptyAct(activity);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // ACTION_HIDE is ignored by the menu.
                if (action == MenuFloatingBtn.ACTION_HIDE) {
                    return;
                }


                // 如果没有悬浮窗权限，需要先获取权限
                if (!PermissionHelper.requestOverlayPermission(hostContext)) {
                    // Because the view is reused, its text comes from the recommend bit of the
                    // package that first created it.
                    if (kwGameFloatingGuideView == null) {
                        kwGameFloatingGuideView = createFloatingGuideView(packageName);
                    }
                    kwGameFloatingGuideView.show();
                    // Dismisses the guide and carries on with the original action;
                    // tryStartFloating will then find the permission still missing and show no
                    // bubble.
                    kwGameFloatingGuideView.getLeftTv().setOnClickListener(view -> {
                        kwGameFloatingGuideView.onClear(activity);
                        jumpAction(activity, icon, packageName, action, param);
                    });
                    // Opens the system overlay-permission screen for the host package; NEW_TASK is
                    // required because hostContext need not be an Activity. The original menu
                    // action is not performed on this path.
                    kwGameFloatingGuideView.getRightTv().setOnClickListener(view -> {
                        try {
                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse("package:" + hostContext.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            hostContext.startActivity(intent);
                            kwGameFloatingGuideView.onClear(activity);
                        } catch (Exception e) {
                            // On failure the guide stays visible so the user can still choose the
                            // other button.
                            ToastUtils.show("跳转悬浮窗授权页失败，请手动授权");
                        }
                    });
                    Window window = activity.getWindow();
                    if (window != null && window.getDecorView() != null) {
                        // Posting defers the attach until the current callback returns; AttachTask
                        // checks again at run time that the activity is alive and the guide still
                        // exists.
                        attachTask = new AttachTask(activity);
                        mHandler.post(attachTask);
                    }
                    return;
                }
                //非悬浮窗直接跳转
                jumpAction(activity, icon, packageName, action, param);
            }
        });
    }

    private void initLifecycleCallBacks() {
        KWGameManager.getInstance().setKWGameLifecycleCallbacks(new KWGameManager.KWGameLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cancels any pending attach and clears the guide, so the next permission-less
                // click builds a fresh view for the new activity.
                if (attachTask != null) {
                    mHandler.removeCallbacks(attachTask);
                }
                if (kwGameFloatingGuideView != null) {
                    kwGameFloatingGuideView.onClear(activity);
                    kwGameFloatingGuideView = null;
                }
            }

            @Override
            public void onGameStartError(String packageName) {
                // Shows the error screen only if it has not already been shown for this version;
                // the 1.5 s delay lets the runnable check whether the game came up after all.
                if (!isPopOnce(packageName)) {
                    mHandler.postDelayed(new KWErrorDialogRunnable(packageName), 1500);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
            }
        });
    }

    private void initKWGameAction() {
        KWGameManager.getInstance().setKWGameActionListener(new KWGameManager.KWGameActionListener() {
            @Override
            public void showDialog(int type) {
                ShowDialogActivity.show(hostContext, type);
            }

            @Override
            public void onMobclickAgent(String event) {
                // Null or empty events are dropped here, whereas onMobclickAgentParam forwards
                // whatever it receives.
                if (TextUtils.isEmpty(event)) {
                    return;
                }
                MobclickAgentHelper.onMobEvent(event);
            }

            @Override
            public void onMobclickAgentParam(String event, String param) {
                MobclickAgentHelper.onMobEvent(event, param);
            }

            @Override
            public boolean getAuthConfig() {
                // Returns false when the flag was never stored.
                return SPUtil.getBoolean("game_test_flag", false);
            }

            @Override
            public String getAndroidUrl() {
                return UrlHelper.BASE_URL;
            }
        });
    }

    public class AttachTask implements Runnable {
        private Activity activity;


        public AttachTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Either condition can become true between posting and running, because destroy clears
            // the guide view.
            if (activity.isFinishing()) return;
            if (kwGameFloatingGuideView == null) return;
            kwGameFloatingGuideView.addToWindow(activity);
        }
    }

    private String getKWCDNUrl(String packageName) {
        return UrlHelper.BASE_CDN + "apiselect-gamedetail-140-pkg_name-" + packageName + "-kb_game_type-fast.htm";
    }

    private void jumpAction(Activity activity, String icon, String packageName, int action, String param) {
        int hostClickAction = action;
        String clickUrl = param;
        String iconUrl = icon;
        String pkg = packageName;
        try {
            // Each handled code opens a host screen and then tries the floating bubble; codes 3,
            // 1, 5 and 0 also report an event first. Unlisted codes do nothing, and any exception
            // silently abandons the rest of that case, including the bubble.
            switch (hostClickAction) {
                case 3:
                    KWGameManager.getInstance().getGameUserServer().MobclickAgent("fastgame_more");
                    AppUtils.openFastPlayHome(hostContext);
                    tryStartFloating(iconUrl, pkg);
                    break;
                case 1:
                    KWGameManager.getInstance().getGameUserServer().MobclickAgent("fastgame_feedback");
                    // Chooses between the two feedback screens according to a flag supplied by the
                    // game user server.
                    boolean isSupport1564 = KWGameManager.getInstance().getGameUserServer().getSupport1564();
                    LogUtils.i("isSupport1564:" + isSupport1564);
                    if (!isSupport1564) {
                        AppUtils.openKBFeeBack(hostContext);
                    } else {
                        AppUtils.openKBFeedBack1564(hostContext,"fast",packageName,"");
                    }
                    tryStartFloating(iconUrl, pkg);
                    break;
                case 2:
                    String sid = KWGameManager.getInstance().getGameUserServer().getSid();
                    LogUtils.i("sid:"+sid);
                    AppUtils.openKBForum(hostContext, sid);
                    tryStartFloating(iconUrl, pkg);
                    break;
                case 5:
                    KWGameManager.getInstance().getGameUserServer().MobclickAgent("fastgame_gamemanagement");
                    AppUtils.openKWManagerSpace(hostContext);
                    tryStartFloating(iconUrl, pkg);
                    break;
                case 0:
                    KWGameManager.getInstance().getGameUserServer().MobclickAgent("fastgame_auth");
                    AppUtils.openKWIDCard(hostContext);
                    tryStartFloating(iconUrl, pkg);
                    break;
                case 103:
                    AppUtils.openKBGameDetail(hostContext, clickUrl);
                    tryStartFloating(iconUrl, pkg);
                    break;
                case 101:
                    AppUtils.openKBKWGameDetail(hostContext, clickUrl);
                    tryStartFloating(iconUrl, pkg);
                    break;
                case 102://跳转云游戏
                    AppUtils.openKWZennoRioDetail(hostContext, clickUrl);
                    tryStartFloating(iconUrl, pkg);
                    break;
            }
        } catch (Exception e) {

        }
    }

    private RecommendDataView createRecommendData() {
        RecommendDataView view = new RecommendDataView(hostContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        return view;
    }

    private KWGameFloatingGuideView createFloatingGuideView(String packageName) {
        // Stays 1 if the lookup throws; only a value of 2 replaces the guide's default text.
        int recommendBit = 1;
        try {
            recommendBit = KWGameManager.getInstance().getGameUserServer().getRecommendBit(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        KWGameFloatingGuideView kwGameFloatingGuideView = new KWGameFloatingGuideView(hostContext);
        if (recommendBit == 2) {
            kwGameFloatingGuideView.setText("建议开启快爆的悬浮窗权限，" +
                    "可在跳转浏览快爆内容时，快速返回快玩游戏~");
        }
        kwGameFloatingGuideView.setLayoutParams(new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        return kwGameFloatingGuideView;
    }

    public void interceptorObbInstall() {
    }

    // 点击之后尝试启动悬浮窗
    private void tryStartFloating(String iconUrl, String packageName) {
        // 处理是否有悬浮窗权限
        if (PermissionHelper.requestOverlayPermission(hostContext)) {
            // The manager is created once and reused; its click listener is rebound on every call.
            if (queueFloatingManger == null) {
                queueFloatingManger = new QueueFloatingManger(hostContext);
            }
            // Replaced on every call, so a bubble click restarts the package passed most recently
            // rather than the one that first created the manager.
            queueFloatingManger.setClickedListener(new QueueFloatingManger.ClickedListener() {
                @Override
                public void onClicked(Floating floating) {
                    try {
                        if (floating == Floating.KWGAME) {
                            KWGameManager.getInstance().start(packageName);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            queueFloatingManger.startFloating(0, iconUrl, Floating.KWGAME);
        }
    }


    // 清理浮窗
    public void clearFloating() {
        if (queueFloatingManger != null) {
            // Does nothing if no bubble has ever been started.
            queueFloatingManger.removeView();
        }
    }
    public static KWHandlerManager get() {
        return sService.get();
    }

    private void jumpTo1564FeedBack(Context hostContext, String packageName) {
    }

    private class KWErrorDialogRunnable implements Runnable {
        private String pkg;

        public KWErrorDialogRunnable(String pkg) {
            this.pkg = pkg;
        }

        @Override
        public void run() {
            // Guards against an empty package name, which would otherwise build keys with an empty
            // suffix.
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            try {
                // If the game is running by now, the flags are left unwritten, so a later start
                // error can still show the screen.
                if (KWGameManager.getInstance().isRunning(hostContext, pkg)) {
                    LogUtils.i(TAG, "running:" + pkg);
                    return;
                }
                PackageInfo packageInfo = KWGameManager.getInstance().getPackageInfo(pkg);
                if (packageInfo != null) {
                    // The version is stored only when package info is available; otherwise
                    // isPopOnce later finds -1 and treats the screen as already shown.
                    SPUtil.setInt(getSaveVerKey(pkg), packageInfo.versionCode);
                }
                // Flags are written before the launch, so if startActivity throws, the screen is
                // still counted as shown for this version.
                SPUtil.setBoolean(getPopKey(pkg), true);
                LogUtils.i(TAG, "KWErrorDialogRunnable:" + pkg);

                Intent intent = new Intent(IApplication.context, ErrorAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_package_name", pkg);
                IApplication.instance.startActivity(intent);
            } catch (Exception e) {

            }
        }

    }

    private boolean isPopOnce(String pkg) {
        // Returns true when the error screen should be suppressed. No stored flag means show it.
        // With the flag set, a stored version of 5 and an installed version of 6 gives 6 <= 5 →
        // false, so an updated game shows the screen again; an installed version of 5 stays
        // suppressed.
        boolean isPop = SPUtil.getBoolean(getPopKey(pkg), false);
        if (!isPop) {
            return isPop;
        }

        //检测版本号
        PackageInfo packageInfo = KWGameManager.getInstance().getPackageInfo(pkg);
        // When package info is missing now, isPop stays true and the screen stays suppressed.
        if (packageInfo != null) {
            int versionCode = packageInfo.versionCode;
            int saveVersionCode = SPUtil.getInt(getSaveVerKey(pkg), -1);
            if (saveVersionCode == -1) {
                isPop = true;
            } else {
                isPop = versionCode <= saveVersionCode;
            }
        }

        return isPop;
    }

    /**
     * For example, package "a.b" maps to "kw_error_pop_a.b", giving each game its own flag.
     */
    private String getPopKey(String pkg) {
        return KW_ERROR_POP + "_" + pkg;
    }

    private String getSaveVerKey(String pkg) {
        return KW_SAVE_VER + "_" + pkg;
    }
}
