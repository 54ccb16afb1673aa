/*
 * Presses the inner button of a gamepad key in game mode, advances the main looper's clock, and
 * counts the down and up messages the view logs to tell whether the key-down repeats and when it
 * stops.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The on-screen gamepad button at play: a held press repeats the key-down until it ends. */
@RunWith(RobolectricTestRunner.class)
public class GamePadBtnViewTest {

    /**
     * Each injected key-down logs one message with this prefix, so the count is the number of
     * downs sent so far in the test.
     */
    private static long downs() {
        return ShadowLog.getLogsForTag("GamePadBtnView").stream().filter(l -> l.msg.startsWith("正常模式注入手柄事件down")).count();
    }

    /** A press that the system cancels (a parent takes the gesture) ends as a lift does: the key is released. */
    @Test
    public void cancelledPressReleasesTheKey() {
        GamePadBtnView key = new GamePadBtnView(RuntimeEnvironment.getApplication());
        key.initConfig(GamePadBtnView.createInitConfig(), BaseMoveView.GAME);
        View button = key.findViewById(R.id.game_pad_btn_rl);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Runs 700 ms of posted work; more than one down means the press repeated after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(downs() > 1);

        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        long held = downs();
        // A further second with no new down shows that the cancel stopped the repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(held, downs());
        assertTrue(ShadowLog.getLogsForTag("GamePadBtnView").stream().anyMatch(l -> l.msg.equals("正常模式手柄UP")));
    }
}
