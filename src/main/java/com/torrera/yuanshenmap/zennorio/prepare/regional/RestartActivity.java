/*
 * Restarts the prepare screen through a one-pixel activity: start retargets the caller's intent to
 * this activity, and after a one second delay this activity forwards the same intent, with its
 * class swapped, to ZennoRioPrepareActivity and finishes itself.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.torrera.yuanshenmap.zennorio.prepare.ZennoRioPrepareActivity;

/**
 * 重启activity
 */
public class RestartActivity extends BaseOnePxActivity {
    /**
     * The caller's intent is reused, so its extras, plus "data", reach ZennoRioPrepareActivity.
     */
    public static void start(Context context, Intent intent, String data) {
        intent.setClass(context, RestartActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Posting on the decor view defers the relaunch by 1000 ms after view setup.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = getIntent();
                intent.setClass(RestartActivity.this, ZennoRioPrepareActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

}
