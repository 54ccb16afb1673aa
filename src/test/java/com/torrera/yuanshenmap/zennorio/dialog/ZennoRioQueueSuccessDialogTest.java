/*
 * Builds ZennoRioQueueSuccessDialog with a listener that records each answer, then moves
 * Robolectric's main looper clock forward. One test lets the countdown run out and expects a
 * single give-up with noActionGiveUp set to true, and expects the static IN_SHOW flag to be
 * cleared. The other test touches the enter button and expects the enter answer alone, even after
 * the clock passes the countdown's end.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** "Queue done, enter the game?": a 60 s countdown, then the place is given up on the user's behalf. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioQueueSuccessDialogTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * No show() is called here, yet the tests find the dialog already showing after the idle
     * below.
     */
    private ZennoRioQueueSuccessDialog showDialog() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ZennoRioQueueSuccessDialog dialog = new ZennoRioQueueSuccessDialog(activity);
        dialog.setEnterGameListener(new ZennoRioQueueSuccessDialog.EnterGameListener() {
            @Override
            public void onEnter() {
                answers.add("enter");
            }

            @Override
            public void onGiveUp(boolean noActionGiveUp) {
                answers.add("give up, no action " + noActionGiveUp);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void countdownEndsInGivingUp() {
        ZennoRioQueueSuccessDialog dialog = showDialog();
        Dialog window = dialog.getDialog();
        assertTrue(window.isShowing());
        // IN_SHOW is static, so its value carries across dialogs and tests in the same process.
        assertTrue(ZennoRioQueueSuccessDialog.IN_SHOW);
        assertEquals("(60s)", ((TextView) window.findViewById(R.id.timer_tv)).getText().toString());

        // 59 s is one second short of the 60 s shown, so the dialog must still be up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(window.isShowing());
        // Two more seconds bring the clock to 61 s, past the countdown's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(window.isShowing());
        assertFalse(ZennoRioQueueSuccessDialog.IN_SHOW);
        assertEquals(List.of("give up, no action true"), answers);
    }

    @Test
    public void enterStopsTheCountdown() {
        ZennoRioQueueSuccessDialog dialog = showDialog();
        AppRun.touch(dialog.getDialog().findViewById(R.id.cloud_game_dialog_right_tv));
        // If the countdown were still running after the enter touch, a give-up would be added here
        // and the list check would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(dialog.getDialog().isShowing());
        assertEquals(List.of("enter"), answers);
    }
}
