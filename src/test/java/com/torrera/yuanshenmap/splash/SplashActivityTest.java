package com.torrera.yuanshenmap.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.WebActionHelper;
import com.torrera.yuanshenmap.js.ActivityInterface;
import com.torrera.yuanshenmap.js.UserInterface;
import com.torrera.yuanshenmap.service.UpdateService;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The map tool's start screen, opened from the companion app's link: the update check before the floating window, and the floating map's page. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The companion app is installed and the overlay permission given, as the map tool's links need. */
    @Before
    public void installTheCompanion() {
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.ixvozo.hykb";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void forgetTheLinksUpdateAddress() {
        UpdateService.SERVER_UPDATE_URL = "";
        AppRun.stopServices();
    }

    @Test
    public void anUnreachableUpdateServerEndsInTheNetworkToastAndFinish() throws InterruptedException {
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

    /** A link's update address on another host than the app's update server leaves the app's own address. */
    @Test
    public void aLinksUpdateAddressOnAnotherHostIsNotTaken() {
        WebActionHelper.checkScheme(Robolectric.buildActivity(Activity.class).setup().get(), new Intent(Intent.ACTION_VIEW,
                Uri.parse("hykbmaptools://open?scookie=c1&update_url=https%3A%2F%2Fupdates.example%2Fupdate")));
        assertEquals("", UpdateService.SERVER_UPDATE_URL);
    }

    /** Without the companion app the link shows one download dialog, however often the screen comes back. */
    @Test
    public void withoutTheCompanionOneDownloadDialogShows() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.ixvozo.hykb");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("yuanshentool://open?scookie=c1")))
                .setup().pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * A yuanshentool link with a token holding "+": the floating ball opens the map (in the game's landscape), whose
     * page reads the token as sent and opens a page into the map's page view from its bridge thread.
     */
    @Test
    public void theMapPageReadsTheTokenAsSentAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(windows.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        AppRun.startServers();

        Robolectric.buildActivity(GuideActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("yuanshentool://open?scookie=a%2Bb"))).setup();
        assertTrue("the floating ball", AppRun.runUntil(() -> find(windows, R.id.floating_iv) != null, 10_000));
        AppRun.touch(find(windows, R.id.floating_iv));
        // the map's page: the WebView inside its WebViewCompat
        WebView page = (WebView) ((ViewGroup) find(windows, R.id.web_view)).getChildAt(0);
        assertEquals("a+b", ((UserInterface) shadowOf(page).getJavascriptInterface("userInterface")).getScookie());

        // the map's page view starts hidden; the page opens a page into it from its bridge thread
        View jump = find(windows, R.id.jump_web_view);
        assertFalse(jump.isShown());
        ActivityInterface calls = (ActivityInterface) shadowOf(page).getJavascriptInterface("activityInterface");
        Throwable[] failed = {null};
        Thread bridge = new Thread(() -> {
            try {
                calls.openPage("https://map.example/page.html");
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failed[0]);
        assertTrue(jump.isShown());
        assertEquals("https://map.example/page.html", shadowOf((WebView) ((ViewGroup) jump.findViewById(R.id.web_view)).getChildAt(0)).getLastLoadedUrl());
    }

    /** The view of that id in the app's windows (the floating window's), or null. */
    private static View find(WindowManager windows, int id) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View view = root.findViewById(id);
            if (view != null) return view;
        }
        return null;
    }
}
