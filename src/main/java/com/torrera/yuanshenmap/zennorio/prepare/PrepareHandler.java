/*
 * Keeps a record of a queue in progress in SPUtil preferences: writeFlag saves the position, the
 * write time in seconds, the game id, the user id and the VIP flag, and clearFlag resets them.
 * checkExpExit compares that record with the incoming CloudEntity. When the same user, game and
 * VIP flag were recorded more than five seconds ago and the call is not from the floating window,
 * it shows an exit-or-requeue dialog; otherwise it calls the listener at once.
 */
package com.torrera.yuanshenmap.zennorio.prepare;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.utils.SPUtil;

/**
 * Description:缓存排队状态记录
 */
public class PrepareHandler {

    public interface CheckExpListener{
        void onSuccess();
    }

    public final static int DEFAULT_POS = -1;
    public final static String GAME_ID = "game_id";
    public final static String IS_VIP = "is_vip";
    public final static String UID = "user_id";

    public final static String PREPARE_POS = "prepare_pos";

    /**
     * Stored in seconds rather than milliseconds; zero means no record.
     */
    private final static String WRITE_TIME = "write_time";


    /**
     * A null or empty is_vip is stored as an empty string, the same form checkExpExit compares
     * against. cloudEntity must be non-null.
     */
    public static void writeFlag(int pos, CloudEntity cloudEntity) {
        SPUtil.setInt(PREPARE_POS, pos);
        SPUtil.setLong(WRITE_TIME, System.currentTimeMillis() / 1000);

        if (TextUtils.isEmpty(cloudEntity.is_vip)) {
            SPUtil.setString(IS_VIP, "");
        } else {
            SPUtil.setString(IS_VIP, cloudEntity.is_vip);
        }

        SPUtil.setString(GAME_ID, cloudEntity.game_id);
        SPUtil.setString(UID, cloudEntity.user_id);
    }

    public static void clearFlag() {
        SPUtil.setInt(PREPARE_POS, DEFAULT_POS);
        SPUtil.setString(GAME_ID, "");
        SPUtil.setString(UID, "");
        SPUtil.setString(IS_VIP, "");
        SPUtil.setLong(WRITE_TIME, 0);
    }

    /**
     * On a match the listener waits until the user taps requeue, and exit finishes the activity
     * without calling it. activity must be an AppCompatActivity for the dialog cast.
     */
    public static void checkExpExit(Activity activity, CloudEntity cloudEntity, String type,CheckExpListener listener) {

        boolean isFromFloatWindow = false;
        // A type of queue_show marks a call from the floating window, which skips the dialog.
        if (type != null && type.equals("queue_show")) {
            isFromFloatWindow = true;
        }
        //防止实例为空
        if (cloudEntity == null) {
            listener.onSuccess();
            return;
        }
        String previousUID = SPUtil.getString(UID, "");

        String previousGameID = SPUtil.getString(GAME_ID, "");
        SPUtil.getInt(PREPARE_POS, -1);
        String previousIsVIP = SPUtil.getString(IS_VIP, "");
        long writeTime = SPUtil.getLong(WRITE_TIME, 0);
        // Seconds since writeFlag; with writeTime 0 this equals the full clock value, which is why
        // the condition below also requires writeTime to be nonzero.
        long inter = System.currentTimeMillis() / 1000 - writeTime;

        Log.i("PrepareHandler", "uid:" + previousUID + " game id:" + previousGameID + " is_vip:" + previousIsVIP
                + " 实例: isVip" + cloudEntity.is_vip
                + " 是否来自悬浮窗:" + isFromFloatWindow
                + "传递的实体: uid:" + cloudEntity.user_id + " game:" + cloudEntity.game_id + "间隔时间:" + inter);

        String vip = "";
        if (!TextUtils.isEmpty(cloudEntity.is_vip)) {
            vip = cloudEntity.is_vip;
        }

        // For example, saved at 100 s and now 108 s gives inter 8 > 5, so with matching ids and
        // VIP flag the dialog shows; at 104 s inter is 4 and the listener runs immediately.
        if (previousGameID.equals(cloudEntity.game_id)
                && previousUID.equals(cloudEntity.user_id)
                && previousIsVIP.equals(vip)
                && !isFromFloatWindow
                && inter > 5
                && writeTime!=0) {

            ZennoRioGeneralDialog zennoRioGeneralDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) activity, "温馨提示", "因手机息屏断网等原因，快爆工具服务后台进程已被关闭，导致云玩排队超时或错过进入游戏，请尝试重新排队进入云玩游戏~", null, "退出", "重新排队");
            zennoRioGeneralDialog.show();

            zennoRioGeneralDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from dismissing, clearing the service or finishing is
                    // swallowed inside the click handler.
                    try {

                        zennoRioGeneralDialog.dismiss();
                        if (KeepService.mService != null) {
                            KeepService.mService.clear();
                        }
                        clearFlag();
                        activity.finish();

                    } catch (Exception ignored) {
                    }
                }
            });
            zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is cleared before the listener runs, so the same record cannot
                    // raise the dialog again.
                    zennoRioGeneralDialog.dismiss();
                    clearFlag();
                    listener.onSuccess();
                }
            });


        } else {
            listener.onSuccess();
        }

    }
}
