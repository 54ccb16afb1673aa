/*
 * Writes one info line and one error line through ILOG, with the application set as AppUtils'
 * context. The test then finds the log files in the files directory by their ILOG_INFO_ prefix and
 * reads the single one back with getLogText. clearLogText must then leave no file with that
 * prefix.
 */
package com.torrera.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The log that the log screen lists, reads and clears. */
@RunWith(RobolectricTestRunner.class)
public class ILOGTest {

    @Test
    public void linesGoToTheDaysLogFileUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(app);
        ILOG.i("Launch", "start game");
        ILOG.e("install failed");

        String[] files = app.getFilesDir().list((dir, name) -> name.startsWith("ILOG_INFO_"));
        // Both levels go to the same single file.
        assertEquals(1, files.length);
        String text = ILOG.getLogText(files[0]);
        assertTrue(text, text.contains("I/Launch: start game"));
        // e with no tag is written under the tag ILOG.
        assertTrue(text, text.contains("E/ILOG: install failed"));

        ILOG.clearLogText();
        assertEquals(0, app.getFilesDir().list((dir, name) -> name.startsWith("ILOG_INFO_")).length);
    }
}
