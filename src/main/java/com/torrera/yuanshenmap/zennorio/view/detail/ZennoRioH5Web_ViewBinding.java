/*
 * Finds web_view as a WebViewCompat and feed_back_ll as a LinearLayout in the source, and stores
 * them in the target's mWebView and feedBackLl. Unbind nulls both fields.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;

public class ZennoRioH5Web_ViewBinding implements Unbinder {
  private ZennoRioH5Web target;

  public ZennoRioH5Web_ViewBinding(ZennoRioH5Web target) {
    this(target, target);
  }

  public ZennoRioH5Web_ViewBinding(ZennoRioH5Web target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebViewCompat.class);
    target.feedBackLl = Utils.findRequiredViewAsType(source, R.id.feed_back_ll, "field 'feedBackLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ZennoRioH5Web target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.feedBackLl = null;
  }
}
