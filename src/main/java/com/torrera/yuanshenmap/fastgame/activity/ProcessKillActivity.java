/*
 * Ends the app's own task and process as soon as it is created. It starts a placeholder activity,
 * goes to the home screen, finishes itself and removes its task, then asks the main-process
 * provider to kill the process. If any step throws, it falls back to removing the task and killing
 * the process through the game user service.
 */
package com.torrera.yuanshenmap.fastgame.activity;

import android.os.Bundle;

import com.torrera.yuanshenmap.zennorio.placeholder.PlaceholderActivity;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.OSUtils;
import com.ixvozo.kwgame.activity.BaseOnePxActivity;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.threadpool.provider.GameMainProcessProviderHelper;

public class ProcessKillActivity extends BaseOnePxActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            LogUtils.i(" tools kill self");
            // The placeholder and home switch run before the task is removed, so the user sees the
            // home screen instead of a closing app.
            PlaceholderActivity.start(this);
            OSUtils.backToHome(this);
            finish();
            OSUtils.killActivityTask(this);

            LogUtils.i("start kill process");
            // Logged before the call because the process may end during doAction.
            GameMainProcessProviderHelper.doAction(this, "kill_process");


        } catch (Exception e) {
            // Repeats finish and task removal because the exception may have come before they ran.
            finish();
            try {
                OSUtils.killActivityTask(this);
                KWGameManager.getInstance().getGameUserServer().killProcess();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
