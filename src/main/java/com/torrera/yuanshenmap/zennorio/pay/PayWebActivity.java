/*
 * Loads the URL from the starting intent in a WebView with JavaScript and DOM storage on and a
 * PayInterface object exposed to page scripts as payInterface. Links over http or https stay in
 * the WebView; any other scheme goes to the system as a VIEW intent. Back steps through the page
 * history before leaving, and the WebView is destroyed with the activity.
 */
package com.torrera.yuanshenmap.zennorio.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.yuanshenmap.databinding.ActivityPayWebBinding;
import com.torrera.yuanshenmap.js.PayInterface;

/**
 * The pay page that a game's pay request opens from the game screen: the web page pays, and links
 * to a wallet app leave the page for that app.
 */
public class PayWebActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";

    private ActivityPayWebBinding viewBinding;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PayWebActivity.class);
        // The URL travels as the url extra and is read back in onCreate.
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityPayWebBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        WebSettings settings = viewBinding.webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        viewBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load the web page itself.
                    return false;
                }
                try {
                    // Other schemes open in whatever app handles them; if none does, the exception
                    // is dropped and the page stays as it is.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ignored) {
                }
                // True tells the WebView not to load the non-web URL itself.
                return true;
            }
        });
        viewBinding.webView.addJavascriptInterface(new PayInterface(this), "payInterface");
        viewBinding.webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and only closes the screen when no earlier page
        // remains.
        if (viewBinding.webView.canGoBack()) {
            viewBinding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its resources when the screen closes.
        viewBinding.webView.destroy();
        super.onDestroy();
    }
}
