/*
 * Fills the thirteen view fields of RegionalDelegate.Holder from one row layout and clears them
 * again in unbind. RegionalDelegate.bindView writes to the fields it uses without null checks, so
 * those fields must all be bound before a row is drawn.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class RegionalDelegate$Holder_ViewBinding implements Unbinder {
  private RegionalDelegate.Holder target;

  /**
   * Every id is required. If the row layout lacks one, the lookup throws with a message naming the
   * field, so a renamed id in delegate_regional_item breaks row creation at once rather than at
   * bind time.
   */
  public RegionalDelegate$Holder_ViewBinding(RegionalDelegate.Holder target, View source) {
    this.target = target;

    target.contentRl = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'contentRl'", RelativeLayout.class);
    target.vipGuideTv = Utils.findRequiredViewAsType(source, R.id.vip_guide_tv, "field 'vipGuideTv'", TextView.class);
    target.lineStatusLl = Utils.findRequiredViewAsType(source, R.id.line_status, "field 'lineStatusLl'", LinearLayout.class);
    target.regionalContentRl = Utils.findRequiredViewAsType(source, R.id.regional_content_rl, "field 'regionalContentRl'", RelativeLayout.class);
    target.regionalQueueTitleTv = Utils.findRequiredViewAsType(source, R.id.regional_queue_title_tv, "field 'regionalQueueTitleTv'", TextView.class);
    target.regionalQueueTimeTv = Utils.findRequiredViewAsType(source, R.id.regional_queue_time_tv, "field 'regionalQueueTimeTv'", TextView.class);
    // statusView is kept as a plain View with no cast, because only its background is set later.
    target.statusView = Utils.findRequiredView(source, R.id.regional_status_view, "field 'statusView'");
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.regional_status_tv, "field 'statusTv'", TextView.class);
    target.vipTagIv = Utils.findRequiredViewAsType(source, R.id.regional_vip_tag_iv, "field 'vipTagIv'", ImageView.class);
    target.selectStyleRl = Utils.findRequiredViewAsType(source, R.id.select_style_rl, "field 'selectStyleRl'", RelativeLayout.class);
    target.selectedFlagTv = Utils.findRequiredViewAsType(source, R.id.selected_line_flag_tv, "field 'selectedFlagTv'", TextView.class);
    target.newUserVipFlagTv = Utils.findRequiredViewAsType(source, R.id.new_user_vip_flag_tv, "field 'newUserVipFlagTv'", TextView.class);
    // The layout's vip_bg_iv must be a RoundedImageView from the makeramen library; any other view
    // class fails the cast here.
    target.vipBgIv = Utils.findRequiredViewAsType(source, R.id.vip_bg_iv, "field 'vipBgIv'", RoundedImageView.class);
  }

  /**
   * A second call throws. Afterwards every holder field is null, so the holder must not be bound
   * again.
   */
  @Override
  public void unbind() {
    RegionalDelegate.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRl = null;
    target.vipGuideTv = null;
    target.lineStatusLl = null;
    target.regionalContentRl = null;
    target.regionalQueueTitleTv = null;
    target.regionalQueueTimeTv = null;
    target.statusView = null;
    target.statusTv = null;
    target.vipTagIv = null;
    target.selectStyleRl = null;
    target.selectedFlagTv = null;
    target.newUserVipFlagTv = null;
    target.vipBgIv = null;
  }
}
