/*
 * ButterKnife binder for GuideBannerDialog: the constructor looks up five views under source and
 * stores them in the dialog's fields, and unbind sets those fields back to null. Each lookup
 * throws if the id is missing or the view is not of the expected class, and it uses the quoted
 * field name in the message.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;

public class GuideBannerDialog_ViewBinding implements Unbinder {
  private GuideBannerDialog target;

  /**
   * Views are assigned in order, so a failed lookup leaves the earlier fields already set.
   */
  public GuideBannerDialog_ViewBinding(GuideBannerDialog target, View source) {
    this.target = target;

    target.guideBannerClose = Utils.findRequiredViewAsType(source, R.id.guide_banner_close, "field 'guideBannerClose'", ImageView.class);
    target.guideBanner = Utils.findRequiredViewAsType(source, R.id.guide_banner, "field 'guideBanner'", Banner.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.guide_banner_no_tips_check_box, "field 'checkBox'", AppCompatCheckBox.class);
    target.guideBannerNoTipsll = Utils.findRequiredViewAsType(source, R.id.guide_banner_no_tipsll, "field 'guideBannerNoTipsll'", LinearLayout.class);
    target.guideBannerTitle = Utils.findRequiredViewAsType(source, R.id.guide_banner_title, "field 'guideBannerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideBannerDialog target = this.target;
    // target is cleared before the fields, so a second unbind throws. Afterwards the dialog's
    // dismiss listener sees checkBox as null and skips saving.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideBannerClose = null;
    target.guideBanner = null;
    target.checkBox = null;
    target.guideBannerNoTipsll = null;
    target.guideBannerTitle = null;
  }
}
