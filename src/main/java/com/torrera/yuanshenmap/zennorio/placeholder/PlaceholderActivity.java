/*
 * One-pixel activity started with a timestamp; when its view is set up it either ends the app or
 * moves on to the guide screen, depending on how long the launch took.
 */
package com.torrera.yuanshenmap.zennorio.placeholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.utils.AppUtils;

/**
 * Description:占位1像素
 */
public class PlaceholderActivity extends BaseOnePxActivity {

    /**
     * Set by start just before launching and read in initView; it stays zero if the activity is
     * created some other way.
     */
    public static long startTime;

    public static void start(Context context) {
        startTime = System.currentTimeMillis();
        context.startActivity(new Intent(context, PlaceholderActivity.class));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Log.i("PlaceholderActivity", "initView");
        long elapsed = System.currentTimeMillis() - startTime;
        // Under two seconds since start (e.g. 1500 ms) calls AppUtils.finishAndKill; 2000 ms or
        // more opens GuideActivity. With startTime still zero, elapsed is the whole clock value,
        // so the guide opens.
        if (elapsed < 2000) {
            AppUtils.finishAndKill(this);
        } else {
            GuideActivity.start(this);
        }

    }
}
