/*
 * Binds the preview's banner into its field and clears it on unbind. The layout must contain a
 * banner with the matching id and type, or the lookup throws.
 */
package com.torrera.yuanshenmap.zennorio.view.key.preview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;

public class ImagePreView_ViewBinding implements Unbinder {
  private ImagePreView target;

  public ImagePreView_ViewBinding(ImagePreView target) {
    this(target, target);
  }

  public ImagePreView_ViewBinding(ImagePreView target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    ImagePreView target = this.target;
    // Unbinding twice throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
