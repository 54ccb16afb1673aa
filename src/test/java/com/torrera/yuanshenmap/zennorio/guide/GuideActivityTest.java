package com.torrera.yuanshenmap.zennorio.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.torrera.gamecp.CPMainActivity;
import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.zennorio.ready.ReadyEnterGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the manifest's launcher intent opens the guide screen (the terms on the first start), which routes the companion app's links. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void launcherIntentOpensTheGuideScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest's launcher entry rather than built by hand, so
        // this also checks which activity the manifest declares as the start screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

        // setup runs create, start, resume and makes the window visible, so the views and the
        // first-start dialog exist before the checks.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        assertNotNull(guide.findViewById(R.id.go_hykb_btn));
        // isShown is true only if the view and every ancestor are visible and attached to a
        // window.
        assertTrue(guide.findViewById(R.id.log_btn).isShown());

        // the first start asks for the terms: a finger on 同意 stores the agreement and closes the dialog
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        AppRun.touch(terms.findViewById(R.id.dialog_terms_tv_ok));
        // The false default makes this fail if the key was never written.
        assertTrue(SPUtil.getBoolean("show_permission", false));
        assertFalse(terms.isShowing());
    }

    @Test
    public void cpChannelOpensTheCpConsole() {
        Application app = RuntimeEnvironment.getApplication();
        // The channel is written before the activity is built, so the value is already in place
        // when the guide runs through setup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "cp");

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();

        // Each call pops the oldest recorded start and returns null once none are left, so the
        // loop skips screens started earlier and ends at null if CPMainActivity never started.
        Intent next = shadowOf(guide).getNextStartedActivity();
        while (next != null && !CPMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(guide).getNextStartedActivity();
        }
        assertNotNull("the cp channel opens CPMainActivity", next);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void queueChangeOpensTheGameSwitchDialog() {
        // The JSON in the data query carries the game's id and name; the name "Demo" reappears in
        // the dialog text checked below.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zennorio://open?data={\"game_id\":\"g-8\",\"game_name\":\"Demo\"}"))
                .putExtra("action", "queue_change");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, link).setup().get();

        Intent next = shadowOf(guide).getNextStartedActivity();
        while (next != null && !ReadyEnterGameActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(guide).getNextStartedActivity();
        }
        assertNotNull("queue_change opens ReadyEnterGameActivity", next);
        assertTrue(guide.isFinishing());

        // The intent the guide actually started, extras included, is what opens the next screen.
        Robolectric.buildActivity(ReadyEnterGameActivity.class, next).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected text embeds the link's game_name, followed by a line break.
        assertEquals("切换到Demo需要重新排队\n是否切换游戏？",
                ((TextView) dialog.findViewById(R.id.cloud_game_dialog_one_tv)).getText().toString());
    }
}
