/*
 * Shows UpdateDialog and HYKBDownLoadDialog over a DebugToolAct host and checks what their buttons
 * do to the host. info builds an UpdateInfo from JSON holding a version, a force flag, game id 42
 * and escaped markup. A forced update hides the skip button, cannot be cancelled, and opens the
 * game page and finishes the host when update_btn is touched. An optional one can be skipped,
 * which runs the close listener and leaves the host open.
 */
package com.torrera.yuanshenmap.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.entity.UpdateInfo;
import com.torrera.yuanshenmap.setting.DebugToolAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The update dialog and the "get the companion app" dialog that the map tool shows over its start screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndDownloadDialogTest {

    private static UpdateInfo info(String version, String force) {
        // version_info holds entity-escaped tags around new map, and the first test expects only
        // new map in the content view, with no markup shown as text.
        return new Gson().fromJson("{\"new_version\":\"" + version + "\",\"force_update\":\"" + force
                + "\",\"game_id\":\"42\",\"version_info\":\"&lt;b&gt;new map&lt;/b&gt;\"}", UpdateInfo.class);
    }

    @Test
    public void aForcedUpdateCannotBeSkippedAndOpensTheGamePage() {
        try (ActivityController<DebugToolAct> c = Robolectric.buildActivity(DebugToolAct.class).setup()) {
            DebugToolAct host = c.get();
            UpdateDialog dialog = new UpdateDialog(host);
            // A force_update of 1 makes the update forced, and a version of 9.9.9 is one that
            // needShow lets through.
            dialog.show(info("9.9.9", "1"));
            // Idling the main looper runs posted work, so the dialog is showing before the latest
            // dialog is read.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            assertEquals("new map", ((TextView) shown.findViewById(R.id.content_tv)).getText().toString());
            // When the update is forced, the skip button is GONE and the dialog cannot be
            // cancelled, so no path leads past the update.
            assertEquals(View.GONE, shown.findViewById(R.id.jump_update_tv).getVisibility());
            assertFalse(shadowOf(shown).isCancelable());

            AppRun.touch(shown.findViewById(R.id.update_btn));
            Intent opened = shadowOf(host).getNextStartedActivity();
            // The link carries game_id 42 from info, and the host is expected to finish once it is
            // opened.
            assertEquals("hykb://openTopic?type=gamedetail&gameId=42", opened.getData().toString());
            assertTrue(host.isFinishing());
        }
    }

    @Test
    public void closingAnOptionalUpdateGoesOnAndAnOlderVersionShowsNothing() {
        try (ActivityController<DebugToolAct> c = Robolectric.buildActivity(DebugToolAct.class).setup()) {
            DebugToolAct host = c.get();
            UpdateDialog dialog = new UpdateDialog(host);
            boolean[] closed = {false};
            dialog.setOnCloseListener(() -> closed[0] = true);
            dialog.show(info("1.0.0", "0"));
            // An answer for version 1.0.0 is expected to need no dialog, while 9.9.9 below does
            // show.
            assertFalse(UpdateDialog.needShow(info("1.0.0", "0"), host));

            // A force_update of 0 makes the update optional, so the skip button stays visible.
            dialog.show(info("9.9.9", "0"));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, shown.findViewById(R.id.jump_update_tv).getVisibility());
            AppRun.touch(shown.findViewById(R.id.jump_update_tv));
            assertTrue(closed[0]);
            // Skipping runs the close listener and leaves the host running, unlike the forced
            // path.
            assertFalse(host.isFinishing());
        }
    }

    @Test
    public void theDownloadDialogOpensTheCompanionAppsSiteAndLeaves() {
        try (ActivityController<DebugToolAct> c = Robolectric.buildActivity(DebugToolAct.class).setup()) {
            DebugToolAct host = c.get();
            new HYKBDownLoadDialog(host).show();
            Dialog shown = ShadowDialog.getLatestDialog();
            shown.findViewById(R.id.start_down).performClick();
            assertEquals("http://m.gamebox.example", shadowOf(host).getNextStartedActivity().getData().toString());
            // Starting the site both dismisses the dialog and finishes the host.
            assertFalse(shown.isShowing());
            assertTrue(host.isFinishing());
        }
    }
}
