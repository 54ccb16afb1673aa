/*
 * Shows ZennoRioGeneralDialog, adds a next-time block from a Pop59Entity that Gson parses, then
 * moves the main looper's clock forward. It checks that the seconds label starts from ts_gap and
 * that the dialog closes once that time has passed.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torrera.lib.entity.kwgame.Pop59Entity;
import com.torrera.yuanshenmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The general notice dialog; a play-time block shows when play opens again and closes at that time. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioGeneralDialogTest {

    @Test
    public void nextTimeCountsDownAndClosesTheDialog() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ZennoRioGeneralDialog dialog = ZennoRioGeneralDialog.newInstance(activity, "温馨提示", "当前时段不可游玩", null, null, "我知道了");
        dialog.show();
        // A ts_gap of 2 is expected to appear below as "2秒".
        dialog.showNextTimeLl(new Gson().fromJson("{\"tip2\":\"距离可玩：稍后\",\"ts_gap\":2}", Pop59Entity.class));
        shadowOf(Looper.getMainLooper()).idle();
        TextView next = dialog.getDialog().findViewById(R.id.cloud_game_dialog_next_time_right_tv);
        assertEquals("2秒", next.getText().toString());
        assertTrue(dialog.getDialog().isShowing());

        // Three seconds is one more than ts_gap, so the countdown reaches zero with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.getDialog().isShowing());
    }
}
