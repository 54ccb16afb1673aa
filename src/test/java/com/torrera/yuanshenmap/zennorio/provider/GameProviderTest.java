package com.torrera.yuanshenmap.zennorio.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.zennorio.entity.CloudEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the companion app reads from GameProvider: the queue state of the cloud game. */
@RunWith(RobolectricTestRunner.class)
public class GameProviderTest {

    private static final Uri STATUS = Uri.parse("content://com.torrera.yuanshenmap.GameProvider/status");

    private Bundle query(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getExtras();
        }
    }

    @Test
    public void reportsTheGameOfTheKeepServiceAndTheLastExit() {
        Robolectric.setupContentProvider(GameProvider.class, "com.torrera.yuanshenmap.GameProvider");
        SPUtil.setLong("exit_time", 1700000000L);
        SPUtil.setString("last_exit_id", "g-7");

        Bundle idle = query(STATUS);
        assertEquals("", idle.getString("game_id"));
        assertEquals(-1, idle.getInt("queue_pos"));
        assertFalse(idle.getBoolean("inQueue"));
        assertEquals(1700000000L, idle.getLong("exit_time"));
        assertEquals("g-7", idle.getString("last_gameid"));

        KeepService service = Robolectric.setupService(KeepService.class);
        CloudEntity game = new CloudEntity();
        game.app_id = "1001";
        game.game_id = "g-8";
        service.startQueue(game);

        Bundle queued = query(STATUS);
        assertEquals("g-8", queued.getString("game_id"));
        assertEquals("1001", queued.getString("app_id"));
        assertFalse(queued.getBoolean("inQueue"));
        assertTrue(queued.containsKey("SDPermission"));
    }
}
