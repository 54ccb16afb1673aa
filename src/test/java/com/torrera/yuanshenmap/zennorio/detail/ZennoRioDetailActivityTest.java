package com.torrera.yuanshenmap.zennorio.detail;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.AppScreen;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.BackUpUrlHelper;
import com.torrera.zennorio.ZennoRioHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game screen's per-minute charge against the stand-in for the game's servers. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioDetailActivityTest {

    @After
    public void stopServices() {
        AppRun.stopServices();
    }

    private static boolean dialogSays(String text) {
        Dialog dialog = AppRun.showingDialog();
        return dialog != null && AppScreen.visibleTexts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** Each minute played comes off the user's time; when none is left the charge's answer shows the no-time dialog. */
    @Test
    public void chargeWithNoTimeLeftShowsTheNoTimeDialog() throws Exception {
        Activity game = AppRun.play(AppRun.cloudLink("u-notime", "g-notime", ""));
        String noTime = game.getString(R.string.cloud_game_no_time);
        assertTrue(AppRun.runUntil(() -> dialogSays(noTime), 30_000, 60_000));
    }

    /**
     * The server refuses the charge of a game the user no longer holds (ended at the server): the screen retries on
     * the backup address, and the second refusal shows the server's message in the app's dialog.
     */
    @Test
    public void refusedChargeShowsTheServersMessage() throws Exception {
        AppRun.play(AppRun.cloudLink("u-ended", "g-ended", ""));
        ZennoRioHelper.getInstance().giveUpEnterGame("g-ended-line1", "u-ended", "t-u-ended");
        assertTrue(AppRun.runUntil(() -> dialogSays("云玩已结束或在其他设备上进行，请重新进入游戏"), 20_000, 10_000));
        assertTrue(BackUpUrlHelper.isIsInBackUp());
    }
}
