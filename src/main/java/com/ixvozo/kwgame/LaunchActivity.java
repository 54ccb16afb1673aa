/*
 * Short-lived activity that takes a launch request, acts on it and finishes. initView and
 * onNewIntent both pass the intent to getParams, which picks a path from EXTRA_ACTION. It can
 * start VirtualService, restart a game directly, or, by default, check the host version, install
 * or update the mini game, store the user data from the extras and start the game. A static flag
 * shared by all instances keeps a second service launch from starting while one is pending.
 */
package com.ixvozo.kwgame;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.ILOG;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.manager.KWGameTaskManger;
import com.ixvozo.kwgame.manager.NotifyKBManager;
import com.ixvozo.kwgame.minigame.MiniGameHelper;
import com.ixvozo.kwgame.threadpool.provider.GameMainProcessProviderHelper;

import java.util.List;

public class LaunchActivity extends BaseOnePxActivity {

    private String TAG = LaunchActivity.class.getSimpleName();

    public static void startAction(Context context, String packageName) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra(Const.EXTRA_PACKAGE_NAME, packageName);
        context.startActivity(intent);
    }

    /**
     * Like startAction with a package, but marks the request as EXTRA_CP, so tryStart neither
     * sends a failure notice nor closes the guide activity.
     */
    public static void start4Cp(Context context, String packageName) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra(Const.EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(Const.EXTRA_FROM, Const.EXTRA_CP);
        context.startActivity(intent);
    }

    /**
     * Carries an action and an origin but no package name, so getParams sets mPackageName to null
     * for this request.
     */
    public static void startAction(Context context, int action, int from) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra(Const.EXTRA_ACTION, action);
        intent.putExtra(Const.EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        getParams(intent);
    }

    /**
     * resume records whether the activity is in the foreground, and launchService refuses to start
     * the service while it is false. isCreatingService is static, so it spans instances and blocks
     * overlapping LAUNCH requests until delayFinish runs or an instance is destroyed.
     */
    private boolean resume = false;
    private static boolean isCreatingService = false;

    @Override
    protected void onResume() {
        super.onResume();
        resume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resume = false;
    }

    /**
     * Removing delayFinish keeps a pending callback from running after destruction. Clearing the
     * static flag lets the next launch request through even if the delay never fired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resume = false;
        mHandler.removeCallbacks(delayFinish);
        isCreatingService = false;
    }

    /**
     * Opens a dialog activity in the tool-app package as a new task, reusing it if it is already
     * on top. A failure to start it is caught and only printed.
     */
    public static void showUpdate(Context context, int action) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(Const.PACKAGE_NAME_TOOL_APP, "com.torrera.yuanshenmap.fastgame.activity.ShowDialogActivity");
            context.startActivity(intent);
            LogUtils.i("ShowDialog start");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resume is forced true here so that launchService, which checks it, can proceed even if
     * onResume has not run yet. mPackageName is replaced by every incoming intent.
     */
    private void getParams(Intent intent) {
        resume = true;
        int action = intent.getIntExtra(Const.EXTRA_ACTION, -1);
        mPackageName = intent.getStringExtra(Const.EXTRA_PACKAGE_NAME);
        LogUtils.i("intExtra:" + action);
        ILOG.i("intExtra:" + action);
        if (action == Const.EXTRA_LAUNCH) {
            // A second LAUNCH request that arrives while one is pending only finishes, so the
            // service is not started twice.
            if (isCreatingService) {
                ILOG.i("isCreatingService");
                finish();
                return;
            }
            isCreatingService = true;
            int from = intent.getIntExtra(Const.EXTRA_FROM, -1);
            ILOG.i("from :" + from);
            LogUtils.i("Launch开启服务: from:" + from);
            launchService();
        } else if (action == Const.EXTRA_RESTART) {
            tryStart(intent);
        } else {
            // If the host is installed with a versionCode below HOST64, the update dialog is shown
            // and nothing is launched. A missing host returns null info and skips this check.
            PackageInfo kbInfo = KBVerSupportHelper.getPackageInfo(LaunchActivity.this, Const.PACKAGE_NAME_HYKB_APP);
            if (kbInfo != null && kbInfo.versionCode < KBVerSupportHelper.HOST64) {
                LogUtils.i("展示更新");
                showUpdate(LaunchActivity.this, 0);
                finish();
                return;
            }

            // checkMiniGameIfNeed ignores an empty name on its own, so it can run before the empty
            // check below.
            checkMiniGameIfNeed();


            LogUtils.i("即将启动 包名:" + mPackageName);

            if (TextUtils.isEmpty(mPackageName)) {
                ToastUtils.show("包名不能为空");
                finish();
                return;
            }

            // The extras are stored and cached before the start. Missing values default to 2 for
            // EXTRA_KW_CRE, true for EXTRA_AUTH and 0 for the auth time left. Any exception is
            // printed and the start still goes ahead.
            try {
                GameMainProcessProviderHelper.add(this, "pkg", mPackageName);
                //保存游戏信息
                KWGameManager.getInstance().getGameUserServer().setPkg(mPackageName);
                KWGameManager.getInstance().getGameUserServer().addUserToken(intent.getStringExtra(Const.EXTRA_TOKEN));
                KWGameManager.getInstance().getGameUserServer().addUserType(intent.getStringExtra(Const.EXTRA_TYPE));
                KWGameManager.getInstance().getGameUserServer().addDevice(intent.getStringExtra(Const.EXTRA_DEVICE));
                KWGameManager.getInstance().getGameUserServer().addUid(intent.getStringExtra(Const.EXTRA_UID));
                KWGameManager.getInstance().getGameUserServer().addNick(intent.getStringExtra(Const.EXTRA_NICK));
                KWGameManager.getInstance().getGameUserServer().setKWCre(intent.getIntExtra(Const.EXTRA_KW_CRE, 2));
                KWGameManager.getInstance().getGameUserServer().setNameAuth(intent.getBooleanExtra(Const.EXTRA_AUTH, true));
                KWGameManager.getInstance().getGameUserServer().setLevel(intent.getStringExtra(Const.EXTRA_LEVEL));
                KWGameManager.getInstance().getGameUserServer().setMiniGameId(intent.getStringExtra(Const.EXTRA_MINIGAME_ID));
                KWGameManager.getInstance().getGameUserServer().setAuthTimeLeft(intent.getLongExtra(Const.EXTRA_AUTH_TIME_left, 0));

                String gameToken = intent.getStringExtra(Const.EXTRA_GAME_AUTH);
                if (!TextUtils.isEmpty(gameToken)) {
                    KWGameManager.getInstance().getGameUserServer().setGameToken(gameToken);
                } else {
                    KWGameManager.getInstance().getGameUserServer().setGameToken("");
                }
                KWGameManager.getInstance().getGameUserServer().saveCache();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(mPackageName)) {
                finish();
                return;
            }
            tryStart(intent);
        }
    }


    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted 400 ms after the service starts. It does nothing if the activity is already
     * finishing. Otherwise it clears the launch flag and finishes, and unless the request came
     * from main it also finishes and removes every task of this app, falling back to finish on
     * error.
     */
    private final Runnable delayFinish = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }

            isCreatingService = false;

            finish();
            ILOG.i("delayFinish finish");
            LogUtils.i("结束界面");
            Intent intent = getIntent();
            int from = intent.getIntExtra(Const.EXTRA_FROM, -1);

            if (from == Const.EXTRA_FROM_MAIN) {
                return;
            }


            try {
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> appTasks = manager.getAppTasks();
                for (int i = 0; i < appTasks.size(); i++) {
                    ActivityManager.AppTask appTask = appTasks.get(i);
                    appTask.finishAndRemoveTask();
                }
            } catch (Exception e) {
                finish();
            }
        }
    };

    /**
     * Copies out the bundled mini game APK and installs it from that path. The bundled version is
     * saved as the local one only if the install does not throw.
     */
    private void installMini() {
        String path = MiniGameHelper.copyMiniGameApk(this);
        LogUtils.i("小游戏释放路径: " + path);
        try {
            KWGameManager.getInstance().install(mPackageName, path, 2, 2, "");
            MiniGameHelper.saveLocalMiniVer(MiniGameHelper.getLocalApkVersion(LaunchActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("小游戏APK 安装异常 " + e.getMessage());
        }
    }

    /**
     * Acts only for the mini game package. It installs the game when it is absent, or reinstalls
     * it when MiniGameHelper.checkUpdate returns true.
     */
    private void checkMiniGameIfNeed() {
        synchronized (this) {
            if (!TextUtils.isEmpty(mPackageName) && mPackageName.equals("com.torrera.minigame")) {
                boolean isInstall = KWGameManager.getInstance().isInstall(mPackageName);
                LogUtils.i("小游戏APK是否已安装 :" + isInstall);
                if (!isInstall) {
                    installMini();
                } else {
                    boolean checkUpdate = MiniGameHelper.checkUpdate(LaunchActivity.this);
                    if (checkUpdate) {
                        installMini();
                    }
                }
            }
        }
    }

    private String mPackageName;

    /**
     * Starts the game whether or not it is already running; the running case only adds a log and
     * an earlier finish. On an exception the message is shown, and unless the request came from CP
     * a start-failure notice is sent, using unknow for an empty message. The activity then
     * finishes, and non-CP requests also close the guide activity.
     */
    private void tryStart(Intent intent) {

        int from = intent.getIntExtra(Const.EXTRA_FROM, -1);
        try {

            boolean isRunning = KWGameManager.getInstance().isRunning(this, mPackageName);
            if (isRunning) {
                LogUtils.i(TAG, "正在运行中:" + mPackageName);
                KWGameManager.getInstance().start(mPackageName);
                finish();
            } else {
                KWGameManager.getInstance().start(mPackageName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(e.getMessage());

            String error = e.getMessage();
            if (TextUtils.isEmpty(error)) {
                error = "unknow";
            }

            if (from != Const.EXTRA_CP) {
                NotifyKBManager.getInstance().notifyAction(NotifyKBManager.ACTION_START_FAIL, mPackageName, error);
            }
        }
        finish();

        if (from != Const.EXTRA_CP) {
            KWGameTaskManger.getInstance().closeGuideActivity();
        }
    }

    /**
     * Gives up when the activity is not in the foreground. Otherwise it starts VirtualService and
     * schedules delayFinish after 400 ms, or finishes at once if the start fails. On both
     * early-finish paths isCreatingService stays set until onDestroy clears it.
     */
    private void launchService() {
        if (!resume) {
            finish();
            ILOG.i("launchService finish");
            return;
        }
        try {
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(this, VirtualService.class);
            ILOG.i("startService before");
            startService(serviceIntent);
            ILOG.i("startService");
            mHandler.postDelayed(delayFinish, 400);
        } catch (Exception e) {
            e.printStackTrace();
            ILOG.i("startService error " + e.getMessage());
            finish();
        }

    }


    /**
     * A new request to an existing instance is handled like a fresh one. getIntent still returns
     * the first intent, and delayFinish reads EXTRA_FROM from it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getParams(intent);
    }

}
