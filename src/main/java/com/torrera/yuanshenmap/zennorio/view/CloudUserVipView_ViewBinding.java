/*
 * Butter Knife binding for CloudUserVipView. The constructor looks up the required member-info
 * panel, promotion banner image and timer label under the source view and assigns them to the
 * target. unbind clears the reference and nulls all three fields.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CloudUserVipView_ViewBinding implements Unbinder {
  private CloudUserVipView target;

  public CloudUserVipView_ViewBinding(CloudUserVipView target) {
    this(target, target);
  }

  public CloudUserVipView_ViewBinding(CloudUserVipView target, View source) {
    this.target = target;

    target.vipInfoRl = Utils.findRequiredViewAsType(source, R.id.user_vip_info_rl, "field 'vipInfoRl'", RelativeLayout.class);
    target.bannerIv = Utils.findRequiredViewAsType(source, R.id.promotion_banner_iv, "field 'bannerIv'", RoundedImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudUserVipView target = this.target;
    // A second unbind throws IllegalStateException because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipInfoRl = null;
    target.bannerIv = null;
    target.timeTv = null;
  }
}
