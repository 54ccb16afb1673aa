/*
 * Carries out tasks sent in by code; the only one handled moves a queuing user onto the fast pass.
 * It stops the current prepare flow and clears the prepare flag and the running KeepService. After
 * 500 ms on the main looper it relaunches the cloud entry marked as VIP, through a deep link when
 * the checked package has versionCode 281 or more, or through GuideActivity otherwise. Finally it
 * finishes the open ZennoRioPrepareActivity.
 */
package com.torrera.yuanshenmap.zennorio.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.prepare.ZennoRioPrepareActivity;
import com.torrera.yuanshenmap.zennorio.prepare.PrepareHandler;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.helper.IApplication;
import com.ixvozo.kwgame.LogUtils;

import java.util.List;

public class ZennoRioTaskHelper {

    private static volatile ZennoRioTaskHelper zennoRioTaskHelper;

    public static ZennoRioTaskHelper getInstance() {
        if (zennoRioTaskHelper == null) {
            synchronized (ZennoRioTaskHelper.class) {
                if (zennoRioTaskHelper == null) {
                    zennoRioTaskHelper = new ZennoRioTaskHelper();
                }
            }
        }
        return zennoRioTaskHelper;
    }

    public static final int CHANGE_FAST_PASS = 1;

    private Handler handler = new Handler(Looper.getMainLooper());

    public void handlerTask(int code, CloudEntity data, Intent intent) {
        switch (code) {
            // Any code other than CHANGE_FAST_PASS falls through and does nothing.
            case CHANGE_FAST_PASS:
                changeFastPass(data, intent);
                break;
        }
    }

    /**
     * 切换快速通道
     * 此时正在排队当中，取消排队，并且拉起快速通道排队
     */
    private void changeFastPass(CloudEntity data, Intent intent) {
        // The teardown runs right away, before the delayed relaunch, so the old queue is already
        // stopped when the new entry starts.
        ZennoRioHelper.getInstance().stopPrepare();

        PrepareHandler.clearFlag();
        if (KeepService.mService != null) {
            KeepService.mService.clear();
        }
        // 延迟切换快速通道
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                LogUtils.i("延迟1S 结束 准备切换排队通道");
                PackageInfo packageInfo = KBVerSupportHelper.getPackageInfo(IApplication.instance, "com.ixvozo.hykb");
                // A missing package gives null and takes the else branch, as does any versionCode
                // below 281.
                if (packageInfo != null && packageInfo.versionCode >= 281) {
                    try {
                        data.is_vip = "1";
                        data.enter_type = "1";
                        String action = "force_vip_enter";
                        String url = "hykb://openclouddetail?id=" + data.app_id + "&action=" + action;
                        Uri uri = Uri.parse(url);
                        Intent _intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is needed because the launch comes from the application
                        // context, not from an activity.
                        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _intent.putExtra("action", action);
                        _intent.putExtra("id", data.app_id);
                        IApplication.instance.startActivity(_intent);
                        LogUtils.i("切换排队通道 :" + data.app_id);
                    } catch (Exception e) {
                        // A failed launch only shows a toast; the prepare activity is still
                        // finished below.
                        e.printStackTrace();
                        ToastUtils.show("切换快速通道失败");
                    }
                } else {
                    data.is_vip = "1";
                    data.enter_type = "1";
                    // The flagged entity goes back as JSON in the "data" extra on the caller's own
                    // intent, the same key IntentHelper.getDataFromIntent reads. setFlags replaces
                    // any flags the intent already had.
                    String json = new Gson().toJson(data);
                    intent.putExtra("data", json);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LogUtils.i("切换快速通道排队");
                    intent.putExtra("action", "open_cloud");
                    intent.setClass(IApplication.context, GuideActivity.class);
                    IApplication.instance.startActivity(intent);
                }
                ZennoRioPrepareActivity prepareAct = getPrepareAct();
                if (prepareAct != null) {
                    prepareAct.finish();
                }
            }
        }, 500);


    }

    private static ZennoRioPrepareActivity getPrepareAct() {
        List<Activity> list = IApplication.instance.getTask();
        for (int i = 0; i < list.size(); i++) {
            Activity activity = list.get(i);
            // Matches the exact class name, so a subclass instance is not found; returns null when
            // no such activity is in the list.
            if (activity.getClass().getName().equals(ZennoRioPrepareActivity.class.getName())) {
                return (ZennoRioPrepareActivity) activity;
            }
        }
        return null;
    }

}
