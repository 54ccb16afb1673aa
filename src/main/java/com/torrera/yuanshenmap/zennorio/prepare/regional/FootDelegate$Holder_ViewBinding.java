/*
 * ButterKnife binding for FootDelegate.Holder: the constructor finds the required
 * regional_foot_tips_tv TextView in the item view and stores it in footTipsTv, and unbind clears
 * it.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class FootDelegate$Holder_ViewBinding implements Unbinder {
  private FootDelegate.Holder target;

  public FootDelegate$Holder_ViewBinding(FootDelegate.Holder target, View source) {
    this.target = target;

    target.footTipsTv = Utils.findRequiredViewAsType(source, R.id.regional_foot_tips_tv, "field 'footTipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FootDelegate.Holder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footTipsTv = null;
  }
}
