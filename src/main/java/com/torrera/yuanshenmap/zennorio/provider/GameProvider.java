/*
 * Serves as a command channel that other processes reach through query. query reads the URI, and
 * the first matching rule wins. Most rules run an action and return an empty GameCursor: share a
 * copy of the preferences file, clear the mini-game loading screen, leave the queue, close the
 * cloud game, kill a game, or refresh the time. The auth rule returns the cursor from
 * KWGameManager. When no rule matches, query reports queue status in the cursor's extras Bundle.
 * That status comes from the static KeepService.mService, the activity list in IApplication, and
 * the values VipForce.saveExitMode stores in preferences. insert, update, delete and getType do
 * nothing.
 */
package com.torrera.yuanshenmap.zennorio.provider;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torrera.zennorio.ZennoRioActivity;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.lib.Common;
import com.torrera.lib.utils.AppUtils;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.zennorio.event.ZennoRioEvent;
import com.torrera.yuanshenmap.zennorio.prepare.ZennoRioPrepareActivity;
import com.torrera.yuanshenmap.zennorio.prepare.PrepareHandler;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.utils.FileUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.entity.GameCursor;
import com.ixvozo.kwgame.manager.KWGameManager;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GameProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Log.i("GameProvider", "onCreate");
        return true;
    }

    /**
     * Matches by exact class name, so a subclass is not found. It returns the first match, or
     * null.
     */
    private static ZennoRioPrepareActivity getPrepareAct() {
        ZennoRioPrepareActivity target = null;
        List<Activity> task = IApplication.instance.getTask();
        for (int i = 0; i < task.size(); i++) {
            Activity activity = task.get(i);
            if (activity.getClass().getName().equals(ZennoRioPrepareActivity.class.getName())) {
                target = (ZennoRioPrepareActivity) activity;
                break;
            }
        }
        return target;
    }

    /**
     * Uses instanceof, so a subclass of ZennoRioActivity also matches. It returns the first match,
     * or null.
     */
    private static ZennoRioActivity getGameDetailAct() {
        ZennoRioActivity target = null;
        List<Activity> task = IApplication.instance.getTask();
        for (int i = 0; i < task.size(); i++) {
            Activity activity = task.get(i);
            if (activity instanceof ZennoRioActivity) {
                target = (ZennoRioActivity) activity;
                break;
            }
        }
        return target;
    }

    /**
     * 退出排队
     */
    private void closeQueue() {
        // Stops preparation and clears the flag and service state before finishing the page, so
        // the queue is torn down even when no prepare page is open.
        ZennoRioHelper.getInstance().stopPrepare();//停止初始化
        PrepareHandler.clearFlag();
        if (KeepService.mService != null) {
            KeepService.mService.clear();
        }
        //关闭页面
        ZennoRioPrepareActivity act = getPrepareAct();
        if (act != null) {
            act.finish();//退出页面
        }
    }

    /**
     * 退出云游戏
     */
    private void closeZennoRio() {
        ZennoRioActivity act = getGameDetailAct();
        if (act != null) {
            act.finish();//退出页面
        }
    }


    /**
     * Only the action=getPreferences rule compares exactly. The other rules look for a substring
     * anywhere in the full URI text, so the order of the checks decides which rule handles a URI
     * that contains more than one keyword.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        GameCursor cursor = new GameCursor();
        Bundle bundle = new Bundle();

        if ("getPreferences".equals(uri.getQueryParameter("action"))) {
            Context context = this.getContext();
            if (context == null) {
                return cursor;
            }
            File filesDir = context.getFilesDir();
            if (filesDir == null) {
                return cursor;
            }

            // 复制偏好设置文件并通过FileProvider共享
            try {
                // The parent of the files directory is the app's data directory, so this points at
                // a file in its shared_prefs folder.
                File file = new File(filesDir.getParent() + "/shared_prefs/xm4399_project_yuanshen_gongju.xml");
                if (file.exists()) {
                    File tempFile = new File(filesDir, "pref_temp.xml");
                    // The copy is placed in the files directory so FileProvider can expose it
                    // under the authority package name + ".provider".
                    boolean copied = FileUtils.copyTo(file, tempFile);
                    if (copied) {
                        Uri tempUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", tempFile);
                        // Read access to the copy is granted to a fixed external package, and then
                        // that package's provider method "copy_pref" is called with the URI
                        // string. Any failure is swallowed, and the same empty cursor is returned
                        // either way.
                        context.grantUriPermission("com.ixvozo.hykb", tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.getContentResolver().call(Uri.parse("content://com.ixvozo.hykb.plugin.provider.PluginProcessProvider"), "copy_pref", tempUri.toString(), null);
                    }
                }
            } catch (Exception ignored) {
            }
            return cursor;
        }

        //小游戏loading图清除
        if (uri.toString().contains(ProviderHelper.LOAD_SUCCESS)) {
            ProviderHelper.notifyMiniGameClose(getContext());
            return cursor;
        }
        //退出排队
        if (uri.toString().contains("close_queue")) {
            closeQueue();
            return cursor;
        }

        //退出云游戏
        if (uri.toString().contains("close_cloud_game")) {
            closeZennoRio();
            return cursor;
        }

        //授权
        if (uri.toString().contains("getAuth")) {
            // The auth cursor comes directly from KWGameManager, and no status extras are added.
            return KWGameManager.getInstance().onGetAuthCall();
        }

        if (uri.toString().contains("kill")) {
            // Splitting with a limit of 2 keeps everything after the first "kill_" as the id, so
            // ".../kill_123" gives "123". A URI that contains "kill" but not "kill_" yields one
            // part, and nothing is killed.
            String[] all = uri.toString().split("kill_", 2);
            if (all.length >= 2) {
                String gameId = all[1];
                if (!KWGameManager.getInstance().isInstall(gameId)) {
                    //游戏未安装，无需处理
                    return cursor;
                }
                KWGameManager.getInstance().killGame(gameId);
                // After the game is killed, an empty activity is opened.
                AppUtils.openEmptyAct(getContext());
            }
            return cursor;
        }

        if (uri.toString().contains("refreshTime")) {
            return createRefreshCursor(cursor);
        }

        boolean isInQueue = false;
        // Without the service, the reply says no game is queued: an empty game_id and a queue_pos
        // of -1.
        if (KeepService.mService == null) {

            LogUtils.i("service null");
            bundle.putString("game_id", "");
            bundle.putInt("queue_pos", -1);

            isInQueue = false;
        } else {

            isInQueue = KeepService.mService.isQueue();//是否在排队
            LogUtils.i("service not null  " + isInQueue);

            // The icon, cloud_vip and app_id are sent only when the service holds an entity with a
            // game_id; otherwise only an empty game_id is sent.
            if (KeepService.mService.getCloudEntity() != null && KeepService.mService.getCloudEntity().game_id != null) {
                bundle.putString("game_id", KeepService.mService.getCloudEntity().game_id);
                bundle.putString("param_icon", KeepService.mService.getCloudEntity().icon);
                bundle.putString("cloud_vip", KeepService.mService.getCloudEntity().cloud_vip);
                bundle.putString("app_id", KeepService.mService.getCloudEntity().app_id);

            } else {
                bundle.putString("game_id", "");
            }

            bundle.putInt("queue_pos", KeepService.mService.getCurrentPosition());//当前的排队位置
        }
        bundle.putBoolean("inQueue", isInQueue);

        // When nothing has been saved, the defaults are 0 and an empty string.
        long exit_time = SPUtil.getLong("exit_time", 0L);
        String last_id = SPUtil.getString("last_exit_id", "");
        bundle.putLong("exit_time", exit_time);
        bundle.putString("last_gameid", last_id);
        cursor.setExtras(bundle);

        ILOG.i("GameProvider", "查询是否在排队:" + isInQueue + " Uri:" + uri.toString());
        // GameStatus carries the same value as inQueue.
        bundle.putBoolean("GameStatus", isInQueue);
        bundle.putBoolean("SDPermission", checkHasSDPermission());
        bundle.putBoolean("param_queue_task_exist", isQueueTaskExist());

        return cursor;
    }

    private Cursor createRefreshCursor(GameCursor cursor) {
        // Only posts REFRESH_TIME on the default EventBus and returns the cursor unchanged.
        EventBus.getDefault().post(new ZennoRioEvent(ZennoRioEvent.REFRESH_TIME));
        return cursor;
    }

    private Cursor createAuthCursor( GameCursor cursor) {
        Bundle bundle = new Bundle();
        try {
            String username = KWGameManager.getInstance().getGameUserServer().getNick();
            String openid = KWGameManager.getInstance().getGameUserServer().getUid();
            String token = KWGameManager.getInstance().getGameUserServer().getGameToken();
            LogUtils.i("gameToken empty ：" + TextUtils.isEmpty(token));
            // An empty game token falls back to the user token, so user_info_sdk_token carries
            // whichever of the two is non-empty, if either is.
            if (TextUtils.isEmpty(token)) {//gameToken为空时改用userToken
                token = KWGameManager.getInstance().getGameUserServer().getUserToken();
                LogUtils.i("getUserToken empty ：" + TextUtils.isEmpty(token));
            }
            String channel = KWGameManager.getInstance().getGameUserServer().getUserType();
            // Converts milliseconds to whole seconds, so 12345678 ms becomes 12345.
            long time = System.currentTimeMillis() / 1000;

            //基础信息
            bundle.putString("user_info_sdk_id", openid);
            bundle.putString("user_info_sdk_token", token);
            bundle.putString("time_stamp", String.valueOf(time));
            bundle.putString("user_info_sdk_type", channel);
            bundle.putString("user_info_sdk_nick", username);
            bundle.putString("mini_game_id", KWGameManager.getInstance().getGameUserServer().getMiniGameId());

            //KW专用
            bundle.putString("kb_user_token", KWGameManager.getInstance().getGameUserServer().getUserToken());
            bundle.putInt("kb_environment", Common.ENV);

            bundle.putLong("kb_auth_time_left", KWGameManager.getInstance().getGameUserServer().getAuthTimeLeft());

        } catch (Exception e) {
            // Keys put before an exception stay in the bundle, so callers may receive a partly
            // filled result.
            e.printStackTrace();
        }
        cursor.setExtras(bundle);
        return cursor;
    }

    /**
     * 当前排队任务是否存在
     */
    private boolean isQueueTaskExist() {
        // Gives the same answer as getPrepareAct() != null. A null or empty list, or any
        // exception, yields false.
        try {
            List<Activity> task = IApplication.instance.getTask();
            if (task == null || task.size() == 0) {
                return false;
            }
            boolean flag = false;
            for (int i = 0; i < task.size(); i++) {
                if (task.get(i).getClass().getName().equals(ZennoRioPrepareActivity.class.getName())) {
                    flag = true;
                    break;
                }
            }
            return flag;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every write operation and type lookup below is a no-op that returns null or 0.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }






    /**
     * 检查是否有权限
     */
    private boolean checkHasSDPermission() {
        // Below API 23 permissions are granted at install, so the check reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
