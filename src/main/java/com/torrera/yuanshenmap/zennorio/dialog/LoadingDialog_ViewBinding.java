/*
 * Finds loading_rl and loading_iv in the inflated view and assigns them to LoadingDialog's fields.
 * unbind nulls both fields and drops the target, and calling unbind again throws
 * IllegalStateException.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.loadingRl = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'loadingRl'", RelativeLayout.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoadingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingRl = null;
    target.loadingIv = null;
  }
}
