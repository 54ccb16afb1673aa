package com.torrera.yuanshenmap.zennorio.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.zennorio.GameStateInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the companion app reads from GameProvider: the queue state of the cloud game. */
@RunWith(RobolectricTestRunner.class)
public class GameProviderTest {

    @After
    public void stopServices() {
        AppRun.stopServices();
    }

    private static final Uri STATUS = Uri.parse("content://com.torrera.yuanshenmap.GameProvider/status");

    private Bundle query(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getExtras();
        }
    }

    @Test
    public void reportsNoGameAndTheLastExitWithoutAQueue() {
        Robolectric.setupContentProvider(GameProvider.class, "com.torrera.yuanshenmap.GameProvider");
        SPUtil.setLong("exit_time", 1700000000L);
        SPUtil.setString("last_exit_id", "g-7");

        Bundle idle = query(STATUS);
        assertEquals("", idle.getString("game_id"));
        assertEquals(-1, idle.getInt("queue_pos"));
        assertFalse(idle.getBoolean("inQueue"));
        assertEquals(1700000000L, idle.getLong("exit_time"));
        assertEquals("g-7", idle.getString("last_gameid"));
    }

    /**
     * A game that close_cloud_game ends holds no line at the stand-in for the game's servers, so reopening it queues
     * again: status reports the live queue's game and place (behind those waiting), and close_queue ends it at the
     * server too (the user is no longer queued there).
     */
    @Test
    public void statusReportsTheLiveQueueAndCloseQueueEndsItAtTheServer() throws Exception {
        Robolectric.setupContentProvider(GameProvider.class, "com.torrera.yuanshenmap.GameProvider");
        Activity game = AppRun.play(AppRun.cloudLink("u-close", "g-close", ""));
        query(Uri.parse("content://com.torrera.yuanshenmap.GameProvider/close_cloud_game"));
        assertTrue(game.isFinishing());
        // the finished game screen is destroyed, which sends the game's end
        AppRun.stopServices();
        for (int i = 0; i < 50 && AppRun.userState("u-close").state != 1; i++) Thread.sleep(100);
        assertEquals("the ended game holds no line", 1, AppRun.userState("u-close").state);

        // reopened, the game goes on the line chosen before
        AppRun.startServers();
        Robolectric.buildActivity(GuideActivity.class, AppRun.cloudLink("u-close", "g-close", "")).setup();
        assertTrue(AppRun.runUntil(() -> KeepService.mService != null && KeepService.mService.isQueue(), 10_000));

        Bundle queued = query(STATUS);
        assertTrue(queued.getBoolean("inQueue"));
        assertEquals("g-close-line1", queued.getString("game_id"));
        assertEquals(2, queued.getInt("queue_pos"));

        query(Uri.parse("content://com.torrera.yuanshenmap.GameProvider/close_queue"));
        assertFalse(query(STATUS).getBoolean("inQueue"));
        GameStateInfo state = AppRun.userState("u-close");
        assertEquals("not queued at the server", 1, state.state);
    }
}
