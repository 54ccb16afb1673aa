/*
 * Logs one line through ILOG, opens LogActivity, picks the first entry of the chooser dialog, and
 * waits for the log's text to appear. It then clears the logs and checks that none of the files
 * left behind still holds the line.
 */
package com.torrera.yuanshenmap.zennorio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The hidden log screen: pick a day's log to read it, then clear the logs. */
@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    @Test
    public void chosenLogIsShownAndClearEmptiesIt() throws Exception {
        // The line is logged before the screen opens, so at least one log file exists for the
        // chooser's first item.
        ILOG.i("Queue", "position 3");
        LogActivity activity = Robolectric.setupActivity(LogActivity.class);
        TextView text = activity.findViewById(R.id.log_text);

        activity.findViewById(R.id.choose_log).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        // populateItems makes the ListView create its rows from the adapter; without it
        // getChildAt(0) would be null.
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        // The text arrives asynchronously; this polls up to 100 times, 20 ms apart (about two
        // seconds), and drains the main looper each round.
        for (int i = 0; i < 100 && text.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text.getText().toString(), text.getText().toString().contains("I/Queue: position 3"));

        activity.findViewById(R.id.clear_log_btn).performClick();
        // The view is empty right after the click, with no wait.
        assertEquals("", text.getText().toString());
        // what the app's other threads log after the clear starts a new file: the cleared lines are in none
        for (File log : activity.getFilesDir().listFiles((dir, name) -> name.startsWith(ILOG.FILE_PREFIX))) {
            assertFalse(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("I/Queue: position 3"));
        }
    }
}
