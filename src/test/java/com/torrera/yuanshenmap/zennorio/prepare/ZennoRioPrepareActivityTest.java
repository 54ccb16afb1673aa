package com.torrera.yuanshenmap.zennorio.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.AppScreen;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.helper.IntentHelper;
import com.torrera.yuanshenmap.zennorio.ready.ReadyEnterGameActivity;
import com.zennorio.paas.ZennoRioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A cloud game opened from the companion app, against the stand-in for the game's servers. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioPrepareActivityTest {

    @After
    public void stopServices() {
        AppRun.stopServices();
    }

    /**
     * The guide screen hands the link to the queue screen, which offers the game's lines; the chosen line's queue
     * shows its place as it moves up (a game without tips too, and the queue can be left), then the game screen
     * starts on the engine of that line.
     */
    @Test
    public void guideLinkQueuesOnTheChosenLineUntilTheGameScreen() throws Exception {
        AppRun.startServers();
        Robolectric.buildActivity(GuideActivity.class, AppRun.cloudLink("u-route", "g-route", "")).setup();
        assertTrue("line dialog", AppRun.runUntil(() -> AppRun.showingDialog() != null
                && AppScreen.visibleTexts(AppRun.showingDialog().getWindow().getDecorView()).contains("线路2"), 10_000));
        Dialog lines = AppRun.showingDialog();
        AppRun.tap(lines.findViewById(R.id.regional_queue_title_tv));

        List<String> places = new ArrayList<>();
        Activity[] game = {null};
        assertTrue("game screen", AppRun.runUntil(() -> {
            Dialog queue = AppRun.showingDialog();
            TextView place = queue == null ? null : queue.findViewById(R.id.queue_position_tv);
            if (place != null && place.getText().length() > 0 && !places.contains(place.getText().toString())) {
                places.add(place.getText().toString());
                View exit = queue.findViewById(R.id.exit_queue_iv);
                assertTrue("the queue can be left", exit.hasOnClickListeners());
            }
            try {
                game[0] = AppRun.follow();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return game[0] instanceof ZennoRioDetailActivity;
        }, 20_000));
        assertEquals(Arrays.asList("第 2 位", "第 1 位"), places);
        assertEquals(Integer.valueOf(1), ZennoRioManager.INSTANCE.getEngineType());
    }

    /** The game-switch dialog of a queue_change link: 确认 hands the new game to the queue screen, which queues it. */
    @Test
    public void queueChangeConfirmQueuesTheNewGame() throws Exception {
        Intent change = AppRun.cloudLink("u-change", "g-change", "").putExtra("action", "queue_change");
        Activity ready = Robolectric.buildActivity(ReadyEnterGameActivity.class, change).setup().get();
        AppRun.showingDialog().findViewById(R.id.cloud_game_dialog_right_tv).performClick();

        Intent queue = shadowOf(ready).getNextStartedActivity();
        assertEquals(ZennoRioPrepareActivity.class.getName(), queue.getComponent().getClassName());
        assertEquals("g-change", IntentHelper.getDataFromIntent(queue).game_id);
        assertNull("the queue screen queues it as a new game", queue.getStringExtra("action"));
        assertTrue(ready.isFinishing());
    }
}
