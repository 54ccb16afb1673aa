/*
 * Fills a StrategyMoreAdapter.Holder's image and title fields by looking each one up by id in the
 * row view and checking its type. unbind() clears both fields and may run only once.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class StrategyMoreAdapter$Holder_ViewBinding implements Unbinder {
  private StrategyMoreAdapter.Holder target;

  public StrategyMoreAdapter$Holder_ViewBinding(StrategyMoreAdapter.Holder target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.strategy_more_iv, "field 'iv'", RoundedImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.strategy_more_tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    StrategyMoreAdapter.Holder target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind() call fails here
    // with IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv = null;
  }
}
