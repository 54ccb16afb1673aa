/*
 * Looks up the banner_view Banner in the inflated view and stores it in
 * GuideImagePreviewDialog.banner. unbind clears that field and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;

public class GuideImagePreviewDialog_ViewBinding implements Unbinder {
  private GuideImagePreviewDialog target;

  public GuideImagePreviewDialog_ViewBinding(GuideImagePreviewDialog target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    GuideImagePreviewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
