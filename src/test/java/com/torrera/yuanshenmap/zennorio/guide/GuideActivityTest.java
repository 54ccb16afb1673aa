package com.torrera.yuanshenmap.zennorio.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torrera.gamecp.CPMainActivity;
import com.torrera.yuanshenmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the manifest's launcher intent opens the guide screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void launcherIntentOpensTheGuideScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        assertNotNull(guide.findViewById(R.id.go_hykb_btn));
        assertTrue(guide.findViewById(R.id.log_btn).isShown());
    }

    @Test
    public void cpChannelOpensTheCpConsole() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "cp");

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();

        Intent next = shadowOf(guide).getNextStartedActivity();
        while (next != null && !CPMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(guide).getNextStartedActivity();
        }
        assertNotNull("the cp channel opens CPMainActivity", next);
        assertTrue(guide.isFinishing());
    }
}
