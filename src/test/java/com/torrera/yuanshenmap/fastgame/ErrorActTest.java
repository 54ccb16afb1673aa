package com.torrera.yuanshenmap.fastgame;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.virtualapp.IGameUserManager;
import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fast game's error report against the stand-in for the game's servers. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActTest {

    /** The user picks a category and submits: the server's answer (the report's post, its game) shows both links. */
    @Test
    public void submittedReportShowsTheForumAndGameLinks() throws Exception {
        AppRun.startServers();
        KWGameManager.getInstance().init(RuntimeEnvironment.getApplication(), true, null);
        // the companion's launch hands over the game and its user (LaunchActivity)
        IGameUserManager user = KWGameManager.getInstance().getGameUserServer();
        user.setPkg("com.example.fb");
        user.addUid("u-fb");
        user.addUserToken("t-fb");
        user.addUserType("qq");
        user.setLevel("1");
        Robolectric.buildActivity(ErrorAct.class, new Intent().putExtra("extra_package_name", "com.example.fb")).setup();
        assertTrue(AppRun.runUntil(() -> AppRun.showingDialog() != null
                && ((ViewGroup) AppRun.showingDialog().findViewById(R.id.tag_view)).getChildCount() > 0, 5_000));
        Dialog report = AppRun.showingDialog();
        AppRun.touch(((ViewGroup) report.findViewById(R.id.tag_view)).getChildAt(0));
        AppRun.touch(report.findViewById(R.id.commit_tv));
        assertTrue(AppRun.runUntil(() -> report.findViewById(R.id.jump_forum_tv).isShown()
                && report.findViewById(R.id.jump_game_detail_tv).isShown(), 5_000));
    }
}
