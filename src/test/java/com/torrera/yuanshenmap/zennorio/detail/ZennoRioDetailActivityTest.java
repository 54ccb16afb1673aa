package com.torrera.yuanshenmap.zennorio.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.AppScreen;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.BackUpUrlHelper;
import com.torrera.zennorio.ZennoRioHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game screen's per-minute charge and idle time against the stand-in for the game's servers. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioDetailActivityTest {

    @After
    public void stopServices() {
        AppRun.stopServices();
    }

    private static final String IDLE = "系统检测到长时间未操作游戏";
    private static boolean askedIdle;

    private static boolean dialogSays(String text) {
        Dialog dialog = AppRun.showingDialog();
        return dialog != null && AppScreen.visibleTexts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** The user, asked after the stand-in's idle time (60 s) whether to go on, goes on playing ("继续游戏"). */
    private static boolean goOnPlayingUntil(String text) {
        if (dialogSays(IDLE)) {
            askedIdle = true;
            AppRun.touch(AppRun.showingDialog().findViewById(R.id.cloud_game_dialog_right_tv));
        }
        return dialogSays(text);
    }

    /**
     * Each minute played comes off the user's time; when none is left the charge's answer shows the no-time dialog.
     * The untouched game screen asks meanwhile, after the idle time, whether to go on, and the user goes on playing.
     * It is the second game in a row on 线路1 (engine 1) in this process: the first one played, and its screen went
     * without closing the game.
     */
    @Test
    public void chargeWithNoTimeLeftShowsTheNoTimeDialog() throws Exception {
        View first = AppRun.play(AppRun.cloudLink("u-first", "g-first", "")).findViewById(R.id.loading_view);
        assertTrue("the first game plays", AppRun.runUntil(() -> first.getVisibility() == View.GONE, 20_000));
        AppRun.stopServices();
        Activity game = AppRun.play(AppRun.cloudLink("u-notime", "g-notime", ""));
        String noTime = game.getString(R.string.cloud_game_no_time);
        askedIdle = false;
        assertTrue(AppRun.runUntil(() -> goOnPlayingUntil(noTime), 30_000, 60_000));
        assertTrue(askedIdle);
    }

    /**
     * The server refuses the charge of a game the user no longer holds (ended at the server): the screen retries on
     * the backup address a minute later, and the second refusal shows the server's message in the app's dialog. The
     * user, asked meanwhile after the idle time, goes on playing.
     */
    @Test
    public void refusedChargeShowsTheServersMessage() throws Exception {
        AppRun.play(AppRun.cloudLink("u-ended", "g-ended", ""));
        ZennoRioHelper.getInstance().giveUpEnterGame("g-ended-line1", "u-ended", "t-u-ended");
        assertTrue(AppRun.runUntil(() -> goOnPlayingUntil("云玩已结束或在其他设备上进行，请重新进入游戏"), 20_000, 10_000));
        assertTrue(BackUpUrlHelper.isIsInBackUp());
    }
}
