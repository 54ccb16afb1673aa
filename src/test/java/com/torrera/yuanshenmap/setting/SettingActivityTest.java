/*
 * Drives the settings screen under Robolectric through four checks in a set order: the version
 * label, then clicks on the group label, the service label and the back button, asserting in turn
 * the clipboard text, the VIEW intent that was started and that the activity is finishing.
 */
package com.torrera.yuanshenmap.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torrera.yuanshenmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The about screen: version, copying the group number, the help pages, back. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void showsTheVersionCopiesTheGroupAndOpensTheHelpPage() {
        try (ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup()) {
            SettingActivity activity = c.get();
            assertEquals("V5.1.9", ((TextView) activity.findViewById(R.id.ver_tv)).getText().toString());

            activity.findViewById(R.id.q_qun_tv).performClick();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is read straight after the click, so the copy must happen inside the click
            // handler; a copy done later would leave no clip, and the read would throw rather than
            // fail the assertion.
            assertEquals("100000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets one click through a frame
            activity.findViewById(R.id.service_tv).performClick();
            // This returns null if the click started nothing, so the next line would fail with a
            // NullPointerException.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://m.help.example/html/page-263.html", opened.getData().toString());

            // Lets the looper run once more before the back click, for the same reason as before
            // the service click.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.navigate_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
