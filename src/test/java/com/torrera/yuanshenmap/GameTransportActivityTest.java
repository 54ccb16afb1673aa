/*
 * Checks that GameTransportActivity copies the game file given as intent data into the external
 * files folder, under a folder named by the pkg extra, and returns the copy's path in the game
 * extra. It also checks that the clear action deletes that package's zip in the files folder and
 * nothing above it. finishWhenCopied drives one activity until it finishes and returns its result
 * intent. The first test reuses one source for three runs: a fresh copy, a shorter partial copy
 * and a longer leftover file.
 */
package com.torrera.yuanshenmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The companion app hands a game file over: it is copied into the app's external files, resuming a partial copy. */
@RunWith(RobolectricTestRunner.class)
public class GameTransportActivityTest {

    private static Intent finishWhenCopied(Intent intent) throws Exception {
        // Each call builds a new activity from the same intent, so one test can run the copy
        // several times.
        try (ActivityController<GameTransportActivity> c = Robolectric.buildActivity(GameTransportActivity.class, intent).setup()) {
            GameTransportActivity activity = c.get();
            // Sleeping lets work on other threads go on, and idling the main looper runs what they
            // post back. The loop allows 200 rounds of 20 ms, about 4 seconds, and stops as soon
            // as the activity finishes.
            for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // If the loop ran out before the activity finished, the test fails here and does not
            // go on to read a missing result.
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            return shadowOf(activity).getResultIntent();
        }
    }

    @Test
    public void copiesTheGameAndResumesAPartialCopy() throws Exception {
        // The ten-byte source lives in the cache folder and is passed as a file URI.
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.apk");
        Files.write(src.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent().setData(Uri.fromFile(src)).putExtra("pkg", "com.game");

        File copied = new File(finishWhenCopied(intent).getStringExtra("game"));
        // The paths are compared in canonical form, so the same file written two ways still
        // matches.
        assertEquals(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "com.game/game.apk").getCanonicalPath(),
                copied.getCanonicalPath());
        assertEquals("0123456789", new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));

        // a copy cut off after four bytes goes on from there
        Files.write(copied.toPath(), "0123".getBytes(StandardCharsets.UTF_8));
        // The 4-byte destination is shorter than the 10-byte source, so the copy is expected to go
        // on from byte 4 and end as the full ten bytes.
        finishWhenCopied(intent);
        assertEquals("0123456789", new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));

        // a longer file left by another source is copied over, not kept
        Files.write(copied.toPath(), "0123456789abc".getBytes(StandardCharsets.UTF_8));
        // A 13-byte file cannot be a prefix of a 10-byte source, so it is expected to be replaced
        // by exactly those ten bytes.
        finishWhenCopied(intent);
        assertEquals("0123456789", new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void clearDeletesThePackagesZipsButNothingOutsideTheFilesFolder() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File gameZip = new File(files, "com.game_data.zip");
        File outside = new File(files.getParentFile(), "shared_prefs.zip");
        Files.write(gameZip.toPath(), new byte[]{1});
        Files.write(outside.toPath(), new byte[]{1});
        // The second name uses .. to reach above the files folder, and the zip placed one level up
        // must survive it.
        for (String pkg : new String[]{"com.game", "../shared_prefs"}) {
            Intent intent = new Intent().putExtra("action", "clear").putExtra("pkg", pkg);
            try (ActivityController<GameTransportActivity> c = Robolectric.buildActivity(GameTransportActivity.class, intent).setup()) {
                // A clear finishes during setup, with no waiting loop as the copy needs.
                assertTrue(c.get().isFinishing());
            }
        }
        assertFalse(gameZip.exists());
        assertTrue(outside.exists());
    }
}
