/*
 * Turns a cloud-game error code into the response shown in a ZennoRioDetailActivity. handlerError
 * does nothing when the activity is finishing, when isInErrorDialog is set, or for one fixed code.
 * Code "11" shows an idle-exit notice, calls requestEndAPI, stopCharging and closeNotFinish, and
 * finishes the activity from the button. Every other code calls requestEndAPI and stopCharging and
 * is reported through RequestErrorPoster. A special response from ZennoRioErrorCode then gives a
 * toast and closeGame after two seconds; without one, a dialog offers exit or restart, and restart
 * requests protection and reopens the queue screen.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.ZennoRioErrorCode;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.prepare.regional.VipForce;
import com.torrera.yuanshenmap.helper.IApplication;
import com.torrera.yuanshenmap.retrofit.RequestErrorPoster;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GameErrorHandler {

    private static final String CODE_EXIT = "11";
    /**
     * Set when either dialog is shown; while it is true, every later handlerError call returns at
     * once. It is cleared by the exit notice's button or dismissal, and by the error dialog's exit
     * button.
     */
    private boolean isInErrorDialog = false;

    /**
     * Bound to the main looper, so the delayed closeGame runs on the UI thread whatever thread
     * reports the error.
     */
    private Handler mainHandler = null;

    public GameErrorHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * errorCode must be non-null, since equals is called on it; entity is used only by the general
     * dialog's buttons.
     */
    public void handlerError(
            String errorCode, String errorDetailMsg, ZennoRioDetailActivity zennoRioDetailActivity,
            CloudEntity entity) {
        if (zennoRioDetailActivity.isFinishing()) {
            return;
        }
        if (isInErrorDialog == true) {
            return;
        }

        // This code is dropped entirely: no dialog, no end request and no report.
        if (errorCode.equals("3001-2501010")) {
            return;
        }
        if (errorCode.equals(CODE_EXIT)) {
            // When ILOG.OPEN is true, the message gets an extra suffix saying the exit came from
            // the cloud game SDK.
            ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstance(
                    zennoRioDetailActivity,
                    "温馨提示",
                    ILOG.OPEN ?
                            new StringBuilder()
                                    .append("系统检测到长时间未操作游戏，为节省游戏时长，已自动退出云玩。")
                                    .append("(由云游戏SDK踢出)")
                                    .toString()
                            : "系统检测到长时间未操作游戏，为节省游戏时长，已自动退出云玩。",
                    null,
                    null,
                    "我知道了");
            dialog.show();
            isInErrorDialog = true;
            //请求退出
            zennoRioDetailActivity.requestEndAPI();
            zennoRioDetailActivity.stopCharging();
            // The activity itself is finished only when the dialog's button is tapped.
            zennoRioDetailActivity.closeNotFinish();
            dialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isInErrorDialog = false;
                    dialog.dismiss();
                    zennoRioDetailActivity.finish();
                }
            });
            // Clears the flag on any dismissal, not only on the button path.
            dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isInErrorDialog = false;
                }
            });
            return;
        }
        // From here on the session end is requested and the error reported before the user sees
        // anything.
        zennoRioDetailActivity.requestEndAPI();
        zennoRioDetailActivity.stopCharging();
        String errorDetail = ZennoRioErrorCode.getErrorDesc(errorCode);
        RequestErrorPoster.sendZennoRioError(errorCode, errorDetail);


        String specialResp = ZennoRioErrorCode.getSpecialResp(errorCode);

        // A special response replaces the dialog: the text gets a suffix saying the game will
        // exit, and closeGame(true) runs 2000 ms later. isInErrorDialog stays false, so errors in
        // that window are still handled.
        if (!TextUtils.isEmpty(specialResp)) {
            specialResp += "，即将退出游戏";
            ToastUtils.show(specialResp);
            mainHandler.postDelayed(() -> {
                zennoRioDetailActivity.closeGame(true);
            }, 2 * 1000);
            return;
        }

        // The message joins errorCode and errorDetail with no separator, ahead of the fixed advice
        // to restart.
        ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstance(
                zennoRioDetailActivity,
                "温馨提示",
                "系统检测到异常：" + errorCode + errorDetail + "，已退出游戏，你可以尝试重启云玩。若还有问题，你可以加示例游戏平台问题反馈Q群（123456789）进行反馈，客服人员会协助处理~",
                null,
                "退出",
                "重启云玩");
        dialog.show();
        isInErrorDialog = true;
        dialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInErrorDialog = false;
                // Exit records -100L as the exit mode for this game through VipForce before
                // closing.
                VipForce.saveExitMode(entity.game_id, -100L);
                dialog.dismiss();
                zennoRioDetailActivity.closeGame(true);
            }
        });
        dialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("正在重启云玩，请稍后...");
                long startTime = System.currentTimeMillis();
                ZennoRioErrorProtecter.INSTANCE.requestAddProtect(entity, errorCode, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        // The queue screen opens at least two seconds after the tap and at least
                        // one second after the callback: a 300 ms callback waits 1700 ms, and a
                        // 1500 ms one waits the 1000 ms floor.
                        long time = 1000 * 2 - (System.currentTimeMillis() - startTime);
                        if (time < 1000) {
                            time = 1000;
                        }
                        zennoRioDetailActivity.closeGame();
                        //延时后打开排队页面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                IApplication.instance.startActivity(getShowQueueIntent(IApplication.context, entity));
                            }
                        }, time);

                        return null;
                    }
                });

            }
        });
    }

    /**
     * Serialises the whole entity to JSON under "data" and sets action "queue_show".
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from IApplication.instance rather than from an
     * activity.
     */
    private Intent getShowQueueIntent(Context context, CloudEntity data) {
        Intent intent = new Intent(context, GuideActivity.class);
        String json = new Gson().toJson(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", json);
        intent.putExtra("action", "queue_show");
        return intent;
    }

}
