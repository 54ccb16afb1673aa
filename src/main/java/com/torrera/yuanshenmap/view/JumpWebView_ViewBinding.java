/*
 * Binds JumpWebView's seven view fields to their ids in its layout, and sets them all to null
 * again on unbind.
 */
package com.torrera.yuanshenmap.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;

public class JumpWebView_ViewBinding implements Unbinder {
  private JumpWebView target;

  public JumpWebView_ViewBinding(JumpWebView target) {
    // With no separate source, the target view itself is searched for each child.
    this(target, target);
  }

  public JumpWebView_ViewBinding(JumpWebView target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing or the view is of another type, so
    // binding finishes only when all seven are present.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.web_rl, "field 'relativeLayout'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebViewCompat.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageView.class);
    // space_view is bound as a plain View because the field's type needs no cast.
    target.view = Utils.findRequiredView(source, R.id.space_view, "field 'view'");
    target.refreshIv = Utils.findRequiredViewAsType(source, R.id.refresh_iv, "field 'refreshIv'", ImageView.class);
    target.closeIv2 = Utils.findRequiredViewAsType(source, R.id.close2_iv, "field 'closeIv2'", ImageView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    JumpWebView target = this.target;
    // unbind works only once: a second call finds no target and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.webView = null;
    target.closeIv = null;
    target.view = null;
    target.refreshIv = null;
    target.closeIv2 = null;
    target.backBtn = null;
  }
}
