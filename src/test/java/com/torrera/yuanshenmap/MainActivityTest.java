/*
 * Checks that MainActivity's page web view, reached through its WebViewCompat wrapper, keeps a
 * link to another site out of the page. The web view client's override leaves the last loaded
 * address unchanged and starts an activity whose data is the link.
 */
package com.torrera.yuanshenmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.torrera.lib.view.WebViewCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map tool's page screen: its web view hands the page the scookie through its bridges. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        WebView page = ((WebViewCompat) activity.findViewById(R.id.my_web_view)).getWebView();
        page.loadUrl("https://map.example/tools.html");
        // Calls the client's hook directly, as the web view would when a link is tapped.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/");
        assertEquals("https://map.example/tools.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("https://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
