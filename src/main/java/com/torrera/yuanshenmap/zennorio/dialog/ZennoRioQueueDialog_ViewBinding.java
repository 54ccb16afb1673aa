/*
 * Links the queue dialog's code to its layout by filling 39 view fields of ZennoRioQueueDialog.
 * Among them are text and image views, a MarqueeView, a Banner, a RecyclerView, an SVGAImageView,
 * a RegionLoopView and the QueueDialogRootView root. Each field is looked up by id under the given
 * root view and cast to its declared class, and unbind clears them all.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.QueueDialogRootView;
import com.torrera.yuanshenmap.zennorio.view.RegionLoopView;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;
import com.opensource.svgaplayer.SVGAImageView;
import com.sunfusheng.marqueeview.MarqueeView;

/**
 * ButterKnife binder for ZennoRioQueueDialog. The constructor copies each view found under source
 * into the dialog's field of the same name. unbind() sets every field back to null.
 */
public class ZennoRioQueueDialog_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as cleared.
   */
  private ZennoRioQueueDialog target;

  /**
   * Each findRequiredViewAsType call throws IllegalStateException when the id is absent under
   * source or the view is of another class, and it names the field from its description string.
   * Lookups run in order, so a failure leaves the earlier fields set and the later ones untouched.
   */
  public ZennoRioQueueDialog_ViewBinding(ZennoRioQueueDialog target, View source) {
    this.target = target;

    target.promotionTipsTv = Utils.findRequiredViewAsType(source, R.id.promotion_tip_tv, "field 'promotionTipsTv'", TextView.class);
    target.firstBuyTipTv = Utils.findRequiredViewAsType(source, R.id.first_buy_tip_tv, "field 'firstBuyTipTv'", TextView.class);
    target.exitIv = Utils.findRequiredViewAsType(source, R.id.exit_queue_iv, "field 'exitIv'", ImageView.class);
    target.vibrateTipsTv = Utils.findRequiredViewAsType(source, R.id.vibrate_tips_tv, "field 'vibrateTipsTv'", TextView.class);
    target.vibrateIv = Utils.findRequiredViewAsType(source, R.id.vibrate_iv, "field 'vibrateIv'", ImageView.class);
    // packUpTv is bound to the id pick_up_tv; the field name and the id differ.
    target.packUpTv = Utils.findRequiredViewAsType(source, R.id.pick_up_tv, "field 'packUpTv'", TextView.class);
    target.queueTv = Utils.findRequiredViewAsType(source, R.id.queue_position_tv, "field 'queueTv'", TextView.class);
    target.queueTitleTv = Utils.findRequiredViewAsType(source, R.id.queue_tv, "field 'queueTitleTv'", TextView.class);
    target.openCloudTipsTv = Utils.findRequiredViewAsType(source, R.id.open_cloud_tips_tv, "field 'openCloudTipsTv'", TextView.class);
    target.feedBackIv = Utils.findRequiredViewAsType(source, R.id.feed_back_iv, "field 'feedBackIv'", ImageView.class);
    target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.marquee_view, "field 'mMarqueeView'", MarqueeView.class);
    // tipsLl is looked up as a RelativeLayout, not a LinearLayout, whatever its name suggests.
    target.tipsLl = Utils.findRequiredViewAsType(source, R.id.tips_ll, "field 'tipsLl'", RelativeLayout.class);
    target.processIv = Utils.findRequiredViewAsType(source, R.id.process_iv, "field 'processIv'", ImageView.class);
    target.queueDesTv = Utils.findRequiredViewAsType(source, R.id.queue_des_tv, "field 'queueDesTv'", TextView.class);
    target.queueBannerView = Utils.findRequiredViewAsType(source, R.id.queue_banner, "field 'queueBannerView'", Banner.class);
    target.bannerRl = Utils.findRequiredViewAsType(source, R.id.queue_banner_rl, "field 'bannerRl'", RelativeLayout.class);
    target.gameRecyclerView = Utils.findRequiredViewAsType(source, R.id.game_list_recycler_view, "field 'gameRecyclerView'", RecyclerView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    target.bottomTitleTv = Utils.findRequiredViewAsType(source, R.id.bottom_title_tv, "field 'bottomTitleTv'", TextView.class);
    target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
    // vipCl and buyVipRl are both looked up as ConstraintLayouts, while vipRl further down is the
    // RelativeLayout with id vip_guide_rl.
    target.vipCl = Utils.findRequiredViewAsType(source, R.id.vip_guide_cl, "field 'vipCl'", ConstraintLayout.class);
    target.cloudVipExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.cloud_vip_expire_time_tv, "field 'cloudVipExpireTimeTv'", TextView.class);
    target.buyVipRl = Utils.findRequiredViewAsType(source, R.id.cloud_game_buy_vip_cl, "field 'buyVipRl'", ConstraintLayout.class);
    target.cloudFastPayTimeTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_fast_pay_time_tv, "field 'cloudFastPayTimeTv'", TextView.class);
    target.cloudFastPayCl = Utils.findRequiredViewAsType(source, R.id.cloud_fast_pay_cl, "field 'cloudFastPayCl'", ConstraintLayout.class);
    target.fastPassTitleTv = Utils.findRequiredViewAsType(source, R.id.fast_pass_title_tv, "field 'fastPassTitleTv'", TextView.class);
    target.myVipTitleTv = Utils.findRequiredViewAsType(source, R.id.cloud_my_vip_title_tv, "field 'myVipTitleTv'", TextView.class);
    target.openCloudVipTipsLL = Utils.findRequiredViewAsType(source, R.id.open_cloud_vip_tips_ll, "field 'openCloudVipTipsLL'", LinearLayout.class);
    target.closeTipsIv = Utils.findRequiredViewAsType(source, R.id.open_cloud_close_iv, "field 'closeTipsIv'", ImageView.class);
    // The root is cast to QueueDialogRootView, so the layout's dialog_root element must be that
    // class or a subclass, or binding fails here.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.dialog_root, "field 'rootView'", QueueDialogRootView.class);
    target.regionLoopView = Utils.findRequiredViewAsType(source, R.id.region_loop_view, "field 'regionLoopView'", RegionLoopView.class);
    target.vipRl = Utils.findRequiredViewAsType(source, R.id.vip_guide_rl, "field 'vipRl'", RelativeLayout.class);
    target.buyCloudTv = Utils.findRequiredViewAsType(source, R.id.queue_buy_cloud_tv, "field 'buyCloudTv'", TextView.class);
    target.vipGuideTipsTv = Utils.findRequiredViewAsType(source, R.id.vip_guide_tips_title_tv, "field 'vipGuideTipsTv'", TextView.class);
    target.vipGuideTipsMsgTv = Utils.findRequiredViewAsType(source, R.id.vip_guide_tips_msg_tv, "field 'vipGuideTipsMsgTv'", TextView.class);
    // svgaImageView is the SVGA player view under the svga_vip_bg id.
    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svga_vip_bg, "field 'svgaImageView'", SVGAImageView.class);
    target.buyCloudVipTipsArrow = Utils.findRequiredViewAsType(source, R.id.buy_cloud_vip_tips_arrow, "field 'buyCloudVipTipsArrow'", ImageView.class);
    target.llSpeedUp = Utils.findRequiredViewAsType(source, R.id.ll_speed_up, "field 'llSpeedUp'", LinearLayout.class);
    target.tvSpeedUp = Utils.findRequiredViewAsType(source, R.id.tv_speed_up, "field 'tvSpeedUp'", TextView.class);
  }

  @Override
  public void unbind() {
    ZennoRioQueueDialog target = this.target;
    // A second call throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, so dialog code that touches these
    // views after unbind finds null.
    target.promotionTipsTv = null;
    target.firstBuyTipTv = null;
    target.exitIv = null;
    target.vibrateTipsTv = null;
    target.vibrateIv = null;
    target.packUpTv = null;
    target.queueTv = null;
    target.queueTitleTv = null;
    target.openCloudTipsTv = null;
    target.feedBackIv = null;
    target.mMarqueeView = null;
    target.tipsLl = null;
    target.processIv = null;
    target.queueDesTv = null;
    target.queueBannerView = null;
    target.bannerRl = null;
    target.gameRecyclerView = null;
    target.bottomLl = null;
    target.bottomTitleTv = null;
    target.moreTv = null;
    target.vipCl = null;
    target.cloudVipExpireTimeTv = null;
    target.buyVipRl = null;
    target.cloudFastPayTimeTv = null;
    target.cloudFastPayCl = null;
    target.fastPassTitleTv = null;
    target.myVipTitleTv = null;
    target.openCloudVipTipsLL = null;
    target.closeTipsIv = null;
    target.rootView = null;
    target.regionLoopView = null;
    target.vipRl = null;
    target.buyCloudTv = null;
    target.vipGuideTipsTv = null;
    target.vipGuideTipsMsgTv = null;
    target.svgaImageView = null;
    target.buyCloudVipTipsArrow = null;
    target.llSpeedUp = null;
    target.tvSpeedUp = null;
  }
}
