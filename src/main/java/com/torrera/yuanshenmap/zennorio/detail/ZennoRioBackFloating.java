/*
 * Shows a floating window while a detail activity is in the background; tapping it reopens the
 * game through GuideActivity. onStop tries to open the window unless the activity is finishing,
 * while onResume and onDestroy hide it. Opening goes through KeepService's running instance when
 * there is one. Otherwise it uses a QueueFloatingManger that is created on first use and then kept
 * in a field.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.zennorio.floating.Floating;
import com.torrera.yuanshenmap.zennorio.floating.QueueFloatingManger;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.helper.PermissionHelper;

public class ZennoRioBackFloating {

    /**
     * Created lazily by showFloating and reused for the life of this object. hideFloating only
     * removes its view and never clears the field.
     */
    private QueueFloatingManger mFloatingManager;

    @SuppressLint("WrongConstant")
    private void tryOpenFloating(Activity activity) {
        // If the overlay permission check returns false, nothing is shown.
        if(!PermissionHelper.requestOverlayPermission(activity)){
            return;
        }

        // The static service reference selects the path: with no running service the local manager
        // draws the window, otherwise the service does.
        if(KeepService.mService==null){
            showFloating(activity);
        }else{
            KeepService.mService.startFloatingManger(Floating.BACKGROUND_TIPS);
        }

    }

    private void showFloating(@NonNull Activity activity) {
        // Only ZennoRioDetailActivity supplies the CloudEntity the floating needs.
        if(!(activity instanceof ZennoRioDetailActivity)){
            return;
        }
        CloudEntity cloudEntity = ((ZennoRioDetailActivity) activity).getCloudEntity();
        // The manager and its click listener are built only once. The listener captures the
        // cloudEntity from that first call, so later calls keep launching with that entity.
        if(mFloatingManager==null) {
            Context context = activity.getApplicationContext();
            mFloatingManager = new QueueFloatingManger(context);
            mFloatingManager.setClickedListener(floating -> {
                context.startActivity(getBackGameIntent(context,cloudEntity));
            });
        }

        try {
            int id = 0;
            mFloatingManager.startFloating(id, cloudEntity.icon, Floating.BACKGROUND_TIPS);
        } catch (Exception ignored) {
        }
    }

    /**
     * The entity travels as a Gson JSON string under "data", and "back_game" is sent as the
     * action. FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
     * application context, not an activity.
     */
    private Intent getBackGameIntent(Context context, CloudEntity cloudEntity) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("data", new Gson().toJson(cloudEntity));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action","back_game");
        return intent;
    }

    public void onStop(Activity activity) {
        // A finishing activity gets no floating window; only a stop that leaves the activity alive
        // opens one.
        if(!activity.isFinishing()){
            tryOpenFloating(activity);
        }
    }

    public void onResume(Activity activity) {
        hideFloating(activity);
    }

    public void onDestroy(Activity activity) {
        hideFloating(activity);
    }

    /**
     * Each path is hidden independently. The service window is stopped only when the permission
     * check passes and the service exists, while the local manager's view is removed whenever the
     * manager exists.
     */
    private void hideFloating(Activity activity) {
        if(PermissionHelper.requestOverlayPermission(activity) && KeepService.mService!=null){
            KeepService.mService.stopFloating();
        }
        if(mFloatingManager!=null){
            mFloatingManager.removeView();
        }
    }


}
