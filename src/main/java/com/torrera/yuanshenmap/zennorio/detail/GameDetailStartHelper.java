/*
 * Chooses which game-detail activity an Intent should open and starts it, reading a CloudEntity
 * through IntentHelper and, when there is none, looking in IApplication's task list for a detail
 * activity already running. getGameTaskActivity scans that list in order and returns the first
 * match, or null.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.zennorio.helper.IntentHelper;
import com.torrera.yuanshenmap.helper.IApplication;

import java.util.List;

public class GameDetailStartHelper {


    /**
     * With no entity in the intent, it reopens whichever detail activity is already in the task,
     * keeping the intent's extras. Otherwise cloud_screen "1" opens ZennoRioDetailActivity and
     * any other value opens PortraitGameDetailAct. cloud_screen must be non-null.
     */
    public static void start(Intent intent, Context context) {
        CloudEntity cloudEntity = IntentHelper.getDataFromIntent(intent);
        //判断返回
        if (null == cloudEntity) {
            // When neither detail activity is in the task, nothing is started and only an error
            // toast appears.
            Activity target = getGameTaskActivity();
            if (target instanceof PortraitGameDetailAct) {
                intent.setClass(context, PortraitGameDetailAct.class);
                context.startActivity(intent);
            } else if (target instanceof ZennoRioDetailActivity) {
                intent.setClass(context, ZennoRioDetailActivity.class);
                context.startActivity(intent);
            } else {
                ToastUtils.show("数据异常,请重启尝试");
            }
        } else {
            String screen = cloudEntity.getCloud_screen();
            if (screen.equals("1")) {
                intent.setClass(context, ZennoRioDetailActivity.class);
                context.startActivity(intent);
            } else {
                intent.setClass(context, PortraitGameDetailAct.class);
                context.startActivity(intent);
            }
        }
    }





    public static Activity getGameTaskActivity() {
        List<Activity> task = IApplication.instance.getTask();
        // Matches by exact class name, so a subclass of either activity is never returned, and the
        // earliest entry in the list wins.
        for (int i = 0; i < task.size(); i++) {
            Activity activity = task.get(i);
            String className = activity.getClass().getName();
            if (className.equals(ZennoRioDetailActivity.class.getName())
                    || className.equals(PortraitGameDetailAct.class.getName())) {
                return activity;
            }
        }
        return null;
    }
}
