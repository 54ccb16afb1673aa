/*
 * Guides the user to grant the floating-window (overlay) permission, and in check also
 * notifications, then reports the outcome through FloatingPermissionCallBack. checkFloating looks
 * only at overlay: when it is missing it shows a two-button dialog. check needs both permissions.
 * When either is missing, it goes straight to startRequest or first shows the same tips through
 * createFloatingTips. startRequest shows PermissionDialog, re-checks each time the dialog resumes,
 * and picks the callback when the dialog is dismissed.
 */
package com.torrera.yuanshenmap.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioQueueDialog;
import com.torrera.yuanshenmap.zennorio.prepare.PrepareHandler;
import com.torrera.yuanshenmap.dialog.PermissionDialog;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.ResUtils;

public class FloatingPermissionMgr {
    public static void checkFloating(Activity activity, FloatingPermissionCallBack callBack) {
        if (!PermissionHelper.requestOverlayPermission(activity)) {
            //小窗口权限
            String tips = activity.getResources().getString(R.string.cloud_jump_tips);
            String tipsDetail = activity.getResources().getString(R.string.cloud_jump_tips_1);

            // The cast requires activity to be an AppCompatActivity; any other Activity throws
            // ClassCastException here.
            ZennoRioGeneralDialog zennoRioGeneralDialog =
                    ZennoRioGeneralDialog.newInstance((AppCompatActivity) activity,
                            "温馨提示",
                            tips,
                            tipsDetail,
                            "暂不设置", "前往设置");
            zennoRioGeneralDialog.getOneTv().setGravity(Gravity.LEFT);
            zennoRioGeneralDialog.show();
            zennoRioGeneralDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zennoRioGeneralDialog.dismiss();
                    callBack.unPermissionDone();
                }
            });
            // The settings button opens the overlay settings page and calls neither callback
            // method, so on this path the caller never hears the outcome.
            zennoRioGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.jumpToOverlay(activity);
                    zennoRioGeneralDialog.dismiss();
                }
            });

        } else {
            callBack.hasPermissionDone();
        }
    }


    /**
     * needGuide false skips the tips dialog and goes straight to the permission dialog.
     */
    public static void check(Activity mActivity, boolean needGuide, FloatingPermissionCallBack callBack) {


        boolean PermissionOverlay = PermissionHelper.requestOverlayPermission(mActivity);
        boolean isNotificationEnabled = PermissionHelper.isNotificationEnabled(mActivity);
        // Both grants are required. For example, overlay granted with notifications off still
        // takes the guide or request path.
        if (PermissionOverlay && isNotificationEnabled) {
            callBack.hasPermissionDone();
        } else {
            if (!needGuide) {
                startRequest(mActivity, callBack);
                return;
            }
            // Declining the tips ends with unPermissionDone. Accepting goes to startRequest, which
            // reads both grants again.
            createFloatingTips(mActivity, new ZennoRioQueueDialog.FloatingTipsListener() {
                @Override
                public void onPass() {
                    callBack.unPermissionDone();
                }

                @Override
                public void onRequestFloating() {
                    startRequest(mActivity, callBack);
                }
            });

        }

    }

    private static void startRequest(Activity mActivity, FloatingPermissionCallBack callBack) {
        // Read again because the grants may have changed while the tips dialog was open.
        boolean PermissionOverlay = PermissionHelper.requestOverlayPermission(mActivity);
        boolean isNotificationEnabled = PermissionHelper.isNotificationEnabled(mActivity);
        if (PermissionOverlay && isNotificationEnabled) {
            // PrepareHandler.clearFlag runs only when both grants are already present on entry,
            // not when they are granted later through the dialog.
            PrepareHandler.clearFlag();
            callBack.hasPermissionDone();

        } else {
            PermissionDialog permissionDialog = new PermissionDialog(mActivity, 1);
            // When the user returns from a settings page, dismissing the dialog once both are
            // granted triggers the dismiss listener below. Otherwise refresh updates the dialog in
            // place.
            permissionDialog.setLifeCallBack(new PermissionDialog.LifeCallBack() {
                @Override
                public void onResume() {
                    boolean PermissionOverlay = PermissionHelper.requestOverlayPermission(mActivity);
                    boolean isNotificationEnabled = PermissionHelper.isNotificationEnabled(mActivity);
                    if (PermissionOverlay && isNotificationEnabled) {
                        permissionDialog.dismiss();
                    } else {
                        permissionDialog.refresh();
                    }
                }

            });
            // On the dialog path this is the only place the callback fires, whether dismissal came
            // from onResume or from the user. It reads the grants a final time to choose between
            // hasPermissionDone and unPermissionDone.
            permissionDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    permissionDialog.isShow = false;
                    boolean overlayGranted = PermissionHelper.requestOverlayPermission(mActivity);
                    boolean notificationGranted = PermissionHelper.isNotificationEnabled(mActivity);
                    if (overlayGranted && notificationGranted) {
                        callBack.hasPermissionDone();
                    } else {
                        callBack.unPermissionDone();
                    }
                }
            });

            // Passes the two states read at the start of startRequest, not the later ones.
            permissionDialog.show(PermissionOverlay, isNotificationEnabled);
        }

    }


    private static void startFloating() {}

    /**
     * Each flow ends in at most one of these calls. checkFloating's settings button is the
     * exception, where neither is called.
     */
    public interface FloatingPermissionCallBack {
        void hasPermissionDone();

        void unPermissionDone();
    }

    /**
     * Same dialog as checkFloating, but both buttons dismiss it before notifying the listener, so
     * the follow-up runs with the tips already closed.
     */
    private static void createFloatingTips(Activity mActivity, ZennoRioQueueDialog.FloatingTipsListener listener) {
        //小窗口权限
        ZennoRioGeneralDialog gameGeneralDialog =
                ZennoRioGeneralDialog.newInstance((AppCompatActivity) mActivity,
                        "温馨提示",
                        ResUtils.getString(mActivity, R.string.cloud_jump_tips),
                        ResUtils.getString(mActivity, R.string.cloud_jump_tips_1),
                        "暂不设置", "前往设置");
        gameGeneralDialog.getOneTv().setGravity(Gravity.LEFT);
        gameGeneralDialog.show();
        gameGeneralDialog.getLeftTv().setOnClickListener(view -> {
            gameGeneralDialog.dismiss();
            listener.onPass();
        });
        gameGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameGeneralDialog.dismiss();
                listener.onRequestFloating();
            }
        });
    }
}
