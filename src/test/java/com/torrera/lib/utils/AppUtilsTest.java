/*
 * Checks that openKBMiniGame carries each parameter intact in the link it starts. The companion is
 * installed at version 335 in the shadow package manager, and the started activity's data Uri is
 * read back. An icon URL with its own ? and & must come out of getQueryParameter unchanged, so it
 * must have been percent-encoded when the link was built.
 */
package com.torrera.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The links that open the companion app. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /** A mini game's icon URL with its own query reaches the companion whole, beside the other values. */
    @Test
    public void miniGameLinkCarriesEachValueWhole() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.ixvozo.hykb";
        companion.versionCode = 335;
        shadowOf(app.getPackageManager()).installPackage(companion);
        Map<String, String> params = new HashMap<>();
        params.put("appid", "a1");
        params.put("icon", "https://img.example/icon.png?w=64&h=64");

        AppUtils.openKBMiniGame(app, params);
        Uri uri = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("https://img.example/icon.png?w=64&h=64", uri.getQueryParameter("icon"));
        assertEquals("a1", uri.getQueryParameter("appid"));
    }
}
