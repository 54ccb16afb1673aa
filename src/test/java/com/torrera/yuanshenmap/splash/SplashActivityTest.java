package com.torrera.yuanshenmap.splash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.torrera.yuanshenmap.service.UpdateService;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The map tool's start screen, opened from the companion app's link: the update check before the floating window. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void forgetTheLinksUpdateAddress() {
        UpdateService.SERVER_UPDATE_URL = "";
    }

    @Test
    public void anUnreachableUpdateServerEndsInTheNetworkToastAndFinish() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.ixvozo.hykb";
        shadowOf(app.getPackageManager()).installPackage(companion);
        ShadowSettings.setCanDrawOverlays(true);

        // nothing listens on port 1 of this machine's loopback: the update check's connection is refused
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hykbmaptools://open?scookie=c1"
                + "&url=https%3A%2F%2Fmap.example%2Ftools.html&update_url=http%3A%2F%2F127.0.0.1%3A1%2Fupdate"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, link).setup().get();
        Intent next = shadowOf(guide).getNextStartedActivity();
        while (next != null && !SplashActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(guide).getNextStartedActivity();
        }
        assertNotNull("the map-tool link opens SplashActivity", next);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the failed check ends the screen", splash.isFinishing());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("网络异常，请重新启动。"));
    }
}
