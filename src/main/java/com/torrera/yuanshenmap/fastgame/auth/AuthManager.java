/*
 * Decides, for each game activity the game manager reports, whether to run the anti-addiction
 * check, and keeps one AuthViewTask per activity. The floating-view listener is registered only in
 * init, so no task exists until init runs. onCreate returns early for CP channels, for a skip flag
 * from the game user server and for mini-game packages. Otherwise it creates a task or reruns the
 * stored one. onRelease removes and releases the task. The singleton also holds two flags that
 * every AuthViewTask reads.
 */
package com.torrera.yuanshenmap.fastgame.auth;

import android.app.Activity;
import android.content.Context;

import com.torrera.lib.Common;
import com.torrera.lib.utils.AppUtils;
import com.torrera.yuanshenmap.fastgame.recommenddata.RecommendGameMgr;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.minigame.MiniGameHelper;
import com.ixvozo.kwgame.process.ipc.Singleton;
import com.ixvozo.kwgame.utils.ChannelUtils;

import java.util.HashMap;

/**
 * 处理sdk防沉迷等
 *
 */
public class AuthManager {

    /**
     * Created lazily by Singleton.create on the first get(), so all callers share one instance and
     * one task map.
     */
    private static final Singleton<AuthManager> sService = new Singleton<AuthManager>() {
        @Override
        protected AuthManager create() {
            return new AuthManager();
        }
    };

    /**
     * Keyed by the activity's hashCode. An entry is added in onCreate and removed in onRelease, so
     * at most one task is stored per key.
     */
    private HashMap<Integer, AuthViewTask> taskMap = new HashMap<>();

    /**
     * Set to true by AuthViewTask's toastRunnable when a toast view is attached. While it is true,
     * every task's showToastImpl returns without showing anything.
     */
    private boolean isShowToast = false;

    private AuthManager() {

    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public static AuthManager get() {
        return sService.get();
    }

    /**
     * When true, AuthViewTask shows nothing for a result whose ban type is 101.
     */
    private boolean showOnce = false;
    private Context mContext;

    public void setShowOnce(boolean showOnce) {
        this.showOnce = showOnce;
    }

    public boolean getShowOnce() {
        return showOnce;
    }

    public void init(Context context) {
        // Every task created later gets this context, because the listener that creates tasks is
        // registered only after this assignment.
        mContext = context;

        KWGameManager.getInstance().setFloatingViewListener(new KWGameManager.FloatingViewListener() {
            @Override
            public void onCreate(Activity act) {
                try {
                    KWHandlerManager.get().clearFloating();

                    String channel = ChannelUtils.getChannel();
                    boolean authCfg = KWGameManager.getInstance().getGameUserServer().getAuthConfig();

                    LogUtils.i("获取渠道:" + channel + "是否跳过实名:" + authCfg);
                    // The CP-channel check runs before the server's auth config is consulted.
                    // Either check ends onCreate before a task is created or run.
                    if (AppUtils.isCpChannel(channel)) {
                        LogUtils.i("cp包 跳过auth模式");
                        return;
                    } else {
                        if (authCfg) {
                            LogUtils.i("跳过auth模式");
                            return;
                        }
                    }

                    //判断是否为小游戏的包
                    if (MiniGameHelper.isMiniPkg(act.getPackageName())) {
                        return;
                    }

                    AuthViewTask authViewTask = getTask(act);
                    if (authViewTask == null) {
                        authViewTask = new AuthViewTask(act, mContext);
                        // A new task runs itself 500 ms after construction, so only an existing
                        // one is run here. Keyed by hashCode and removed when the activity is
                        // released.
                        taskMap.put(act.hashCode(), authViewTask);
                    } else {
                        authViewTask.run();
                    }
                    // Reached only when no skip branch returned, after the task has been created
                    // or rerun.
                    RecommendGameMgr.get().load();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRelease(Activity act) {

                //判断是否为小游戏的包
                if (MiniGameHelper.isMiniPkg(act.getPackageName())) {
                    return;
                }

                String channel = ChannelUtils.getChannel();
                if (AppUtils.isCpChannel(channel)) {
                    LogUtils.i("cp包 跳过auth模式");
                    return;
                } else {
                    // The release skip rule differs from onCreate: it uses the stored
                    // game_test_flag together with Common.ENV != 0 instead of the server auth
                    // config. For an activity that never got a task, the remove below simply finds
                    // nothing.
                    if (SPUtil.getBoolean("game_test_flag", false)) {
                        if (Common.ENV != 0) {
                            LogUtils.i("跳过auth模式");
                            return;
                        }
                    }
                }

                // The task is removed before release, so the same hashCode no longer maps to a
                // released task if the activity is created again.
                AuthViewTask authViewTask = taskMap.remove(act.hashCode());
                if (authViewTask != null) {
                    authViewTask.release();
                }
            }
        });
    }

    private AuthViewTask getTask(Activity act) {
        return taskMap.get(act.hashCode());
    }

    public void setShowToast(boolean showToast) {
        isShowToast = showToast;
    }
}
