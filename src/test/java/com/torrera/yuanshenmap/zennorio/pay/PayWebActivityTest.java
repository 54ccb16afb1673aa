/*
 * Opens PayWebActivity through its static start from a plain activity, then builds it from the
 * captured intent. It checks the URL the web view loaded and how the web view's client routes
 * links.
 */
package com.torrera.yuanshenmap.zennorio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay page that a game's pay request opens: the page loads, wallet links leave for the wallet app. */
@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    @Test
    public void loadsThePayPageAndHandsWalletLinksToTheWalletApp() {
        String url = "https://pay.example/game2cloud/wap2cloud.html?p_fromid=8003&order=7";
        AppCompatActivity game = Robolectric.setupActivity(AppCompatActivity.class);
        PayWebActivity.start(game, url);
        // Under Robolectric, starting an activity only records the intent, so the pay screen is
        // built explicitly from it.
        Intent started = shadowOf(game).getNextStartedActivity();
        PayWebActivity activity = Robolectric.buildActivity(PayWebActivity.class, started).setup().get();

        // The shadow works on the platform WebView inside the wrapper.
        WebView webView = ((WebViewCompat) activity.findViewById(R.id.web_view)).getWebView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // A false return lets the web view load https links itself, while true for the alipays
        // scheme means the client handled it by starting an activity.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example/next"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?x=1"));
        // The wallet intent is a plain ACTION_VIEW whose data is the link unchanged.
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        assertEquals("alipays://platformapi/startapp?x=1", wallet.getDataString());
    }
}
