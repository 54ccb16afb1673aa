/*
 * Binds the views of the dialog_cloud_game_queue layout to typed fields, so the queue dialog code
 * reaches each child directly instead of searching for it by id. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each required child in a fixed order, stops
 * at the first one that is absent and throws with that id's resource name. Only when every lookup
 * succeeds does it call the private constructor. The root view must itself be a
 * QueueDialogRootView, because bind casts it, and getRoot and dialogRoot both return that same
 * object.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.QueueDialogRootView;
import com.torrera.yuanshenmap.zennorio.view.RegionLoopView;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;
import com.opensource.svgaplayer.SVGAImageView;
import com.sunfusheng.marqueeview.MarqueeView;

/**
 * Implementing ViewBinding lets generic dialog or fragment helpers read the bound tree through
 * getRoot without knowing the concrete field set.
 */
public final class DialogZennoRioQueueBinding implements ViewBinding {
  /**
   * Holds the same instance as dialogRoot. bind passes the cast root twice, once here and once as
   * dialogRoot.
   */
  @NonNull
  private final QueueDialogRootView rootView;

  @NonNull
  public final LinearLayout bottomLl;

  @NonNull
  public final TextView bottomTitleTv;

  @NonNull
  public final ImageView buyCloudVipTipsArrow;

  @NonNull
  public final ConstraintLayout cloudFastPayCl;

  /**
   * Filled from R.id.cloud_game_buy_vip_cl, so the layout id differs from this field name; search
   * the layout for that id, not for the field name.
   */
  @NonNull
  public final ConstraintLayout zennoRioBuyVipCl;

  /**
   * Filled from R.id.cloud_game_fast_pay_time_tv, another case where the layout id and the field
   * name differ.
   */
  @NonNull
  public final TextView zennoRioFastPayTimeTv;

  @NonNull
  public final MediumBoldTextView cloudMyVipTitleTv;

  @NonNull
  public final TextView cloudVipExpireTimeTv;

  /**
   * Not found by id. bind fills it by casting the root view itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final QueueDialogRootView dialogRoot;

  @NonNull
  public final ImageView exitQueueIv;

  @NonNull
  public final MediumBoldTextView fastPassTitleTv;

  @NonNull
  public final ImageView feedBackIv;

  @NonNull
  public final TextView firstBuyTipTv;

  @NonNull
  public final RecyclerView gameListRecyclerView;

  @NonNull
  public final LinearLayout llSpeedUp;

  @NonNull
  public final MarqueeView marqueeView;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final ImageView openCloudCloseIv;

  @NonNull
  public final TextView openCloudTipsTv;

  @NonNull
  public final LinearLayout openCloudVipTipsLl;

  @NonNull
  public final TextView pickUpTv;

  @NonNull
  public final ImageView processIv;

  @NonNull
  public final ConstraintLayout progressCl;

  @NonNull
  public final TextView promotionTipTv;

  @NonNull
  public final Banner queueBanner;

  @NonNull
  public final RelativeLayout queueBannerRl;

  @NonNull
  public final MediumBoldTextView queueBuyCloudTv;

  @NonNull
  public final TextView queueDesTv;

  @NonNull
  public final RelativeLayout queueHeadRl;

  @NonNull
  public final TextView queuePositionTv;

  @NonNull
  public final TextView queueTv;

  @NonNull
  public final RegionLoopView regionLoopView;

  @NonNull
  public final View spaceView;

  @NonNull
  public final SVGAImageView svgaVipBg;

  @NonNull
  public final RelativeLayout tipsLl;

  @NonNull
  public final TextView tvSpeedUp;

  @NonNull
  public final ImageView vibrateIv;

  @NonNull
  public final TextView vibrateTipsTv;

  @NonNull
  public final View viewCenterLine;

  @NonNull
  public final ConstraintLayout vipGuideCl;

  @NonNull
  public final RelativeLayout vipGuideRl;

  @NonNull
  public final TextView vipGuideTipsMsgTv;

  @NonNull
  public final MediumBoldTextView vipGuideTipsTitleTv;

  private DialogZennoRioQueueBinding(@NonNull QueueDialogRootView rootView,
      @NonNull LinearLayout bottomLl, @NonNull TextView bottomTitleTv,
      @NonNull ImageView buyCloudVipTipsArrow, @NonNull ConstraintLayout cloudFastPayCl,
      @NonNull ConstraintLayout zennoRioBuyVipCl, @NonNull TextView zennoRioFastPayTimeTv,
      @NonNull MediumBoldTextView cloudMyVipTitleTv, @NonNull TextView cloudVipExpireTimeTv,
      @NonNull QueueDialogRootView dialogRoot, @NonNull ImageView exitQueueIv,
      @NonNull MediumBoldTextView fastPassTitleTv, @NonNull ImageView feedBackIv,
      @NonNull TextView firstBuyTipTv, @NonNull RecyclerView gameListRecyclerView,
      @NonNull LinearLayout llSpeedUp, @NonNull MarqueeView marqueeView, @NonNull TextView moreTv,
      @NonNull ImageView openCloudCloseIv, @NonNull TextView openCloudTipsTv,
      @NonNull LinearLayout openCloudVipTipsLl, @NonNull TextView pickUpTv,
      @NonNull ImageView processIv, @NonNull ConstraintLayout progressCl,
      @NonNull TextView promotionTipTv, @NonNull Banner queueBanner,
      @NonNull RelativeLayout queueBannerRl, @NonNull MediumBoldTextView queueBuyCloudTv,
      @NonNull TextView queueDesTv, @NonNull RelativeLayout queueHeadRl,
      @NonNull TextView queuePositionTv, @NonNull TextView queueTv,
      @NonNull RegionLoopView regionLoopView, @NonNull View spaceView,
      @NonNull SVGAImageView svgaVipBg, @NonNull RelativeLayout tipsLl, @NonNull TextView tvSpeedUp,
      @NonNull ImageView vibrateIv, @NonNull TextView vibrateTipsTv, @NonNull View viewCenterLine,
      @NonNull ConstraintLayout vipGuideCl, @NonNull RelativeLayout vipGuideRl,
      @NonNull TextView vipGuideTipsMsgTv, @NonNull MediumBoldTextView vipGuideTipsTitleTv) {
    this.rootView = rootView;
    this.bottomLl = bottomLl;
    this.bottomTitleTv = bottomTitleTv;
    this.buyCloudVipTipsArrow = buyCloudVipTipsArrow;
    this.cloudFastPayCl = cloudFastPayCl;
    this.zennoRioBuyVipCl = zennoRioBuyVipCl;
    this.zennoRioFastPayTimeTv = zennoRioFastPayTimeTv;
    this.cloudMyVipTitleTv = cloudMyVipTitleTv;
    this.cloudVipExpireTimeTv = cloudVipExpireTimeTv;
    this.dialogRoot = dialogRoot;
    this.exitQueueIv = exitQueueIv;
    this.fastPassTitleTv = fastPassTitleTv;
    this.feedBackIv = feedBackIv;
    this.firstBuyTipTv = firstBuyTipTv;
    this.gameListRecyclerView = gameListRecyclerView;
    this.llSpeedUp = llSpeedUp;
    this.marqueeView = marqueeView;
    this.moreTv = moreTv;
    this.openCloudCloseIv = openCloudCloseIv;
    this.openCloudTipsTv = openCloudTipsTv;
    this.openCloudVipTipsLl = openCloudVipTipsLl;
    this.pickUpTv = pickUpTv;
    this.processIv = processIv;
    this.progressCl = progressCl;
    this.promotionTipTv = promotionTipTv;
    this.queueBanner = queueBanner;
    this.queueBannerRl = queueBannerRl;
    this.queueBuyCloudTv = queueBuyCloudTv;
    this.queueDesTv = queueDesTv;
    this.queueHeadRl = queueHeadRl;
    this.queuePositionTv = queuePositionTv;
    this.queueTv = queueTv;
    this.regionLoopView = regionLoopView;
    this.spaceView = spaceView;
    this.svgaVipBg = svgaVipBg;
    this.tipsLl = tipsLl;
    this.tvSpeedUp = tvSpeedUp;
    this.vibrateIv = vibrateIv;
    this.vibrateTipsTv = vibrateTipsTv;
    this.viewCenterLine = viewCenterLine;
    this.vipGuideCl = vipGuideCl;
    this.vipGuideRl = vipGuideRl;
    this.vipGuideTipsMsgTv = vipGuideTipsMsgTv;
    this.vipGuideTipsTitleTv = vipGuideTipsTitleTv;
  }

  @Override
  @NonNull
  public QueueDialogRootView getRoot() {
    // Returns the QueueDialogRootView type rather than plain View, so callers can use that view's
    // own methods without a cast.
    return rootView;
  }

  @NonNull
  public static DialogZennoRioQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes have no parent to resolve against
    // and the caller must supply layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZennoRioQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attachToRoot to false lets LayoutInflater build
    // LayoutParams from the parent's type, while leaving the actual add to the line below.
    View root = inflater.inflate(R.layout.dialog_cloud_game_queue, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns the result of bind, so a layout missing any required id fails here at inflation
    // rather than later at first use.
    return bind(root);
  }

  @NonNull
  public static DialogZennoRioQueueBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so after a break it still holds the id that failed, and the
    // message below can name it.
    int id;
    // A labeled block: any failed lookup jumps past the final return to the throw at the end, so
    // all checks share one error path.
    missingId: {
      id = R.id.bottom_ll;
      // findViewById searches rootView and all of its descendants, so a child nested at any depth
      // under the root is found.
      LinearLayout bottomLl = rootView.findViewById(id);
      if (bottomLl == null) {
        break missingId;
      }

      id = R.id.bottom_title_tv;
      TextView bottomTitleTv = rootView.findViewById(id);
      if (bottomTitleTv == null) {
        break missingId;
      }

      id = R.id.buy_cloud_vip_tips_arrow;
      ImageView buyCloudVipTipsArrow = rootView.findViewById(id);
      if (buyCloudVipTipsArrow == null) {
        break missingId;
      }

      id = R.id.cloud_fast_pay_cl;
      ConstraintLayout cloudFastPayCl = rootView.findViewById(id);
      if (cloudFastPayCl == null) {
        break missingId;
      }

      id = R.id.cloud_game_buy_vip_cl;
      ConstraintLayout zennoRioBuyVipCl = rootView.findViewById(id);
      if (zennoRioBuyVipCl == null) {
        break missingId;
      }

      id = R.id.cloud_game_fast_pay_time_tv;
      TextView zennoRioFastPayTimeTv = rootView.findViewById(id);
      if (zennoRioFastPayTimeTv == null) {
        break missingId;
      }

      id = R.id.cloud_my_vip_title_tv;
      MediumBoldTextView cloudMyVipTitleTv = rootView.findViewById(id);
      if (cloudMyVipTitleTv == null) {
        break missingId;
      }

      id = R.id.cloud_vip_expire_time_tv;
      TextView cloudVipExpireTimeTv = rootView.findViewById(id);
      if (cloudVipExpireTimeTv == null) {
        break missingId;
      }

      // Casts without a lookup. If the root is not a QueueDialogRootView this throws
      // ClassCastException, but only after the first eight ids are found, so a missing earlier id
      // is reported first.
      QueueDialogRootView dialogRoot = (QueueDialogRootView) rootView;

      id = R.id.exit_queue_iv;
      ImageView exitQueueIv = rootView.findViewById(id);
      if (exitQueueIv == null) {
        break missingId;
      }

      id = R.id.fast_pass_title_tv;
      MediumBoldTextView fastPassTitleTv = rootView.findViewById(id);
      if (fastPassTitleTv == null) {
        break missingId;
      }

      id = R.id.feed_back_iv;
      ImageView feedBackIv = rootView.findViewById(id);
      if (feedBackIv == null) {
        break missingId;
      }

      id = R.id.first_buy_tip_tv;
      TextView firstBuyTipTv = rootView.findViewById(id);
      if (firstBuyTipTv == null) {
        break missingId;
      }

      id = R.id.game_list_recycler_view;
      RecyclerView gameListRecyclerView = rootView.findViewById(id);
      if (gameListRecyclerView == null) {
        break missingId;
      }

      id = R.id.ll_speed_up;
      LinearLayout llSpeedUp = rootView.findViewById(id);
      if (llSpeedUp == null) {
        break missingId;
      }

      id = R.id.marquee_view;
      MarqueeView marqueeView = rootView.findViewById(id);
      if (marqueeView == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = rootView.findViewById(id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.open_cloud_close_iv;
      ImageView openCloudCloseIv = rootView.findViewById(id);
      if (openCloudCloseIv == null) {
        break missingId;
      }

      id = R.id.open_cloud_tips_tv;
      TextView openCloudTipsTv = rootView.findViewById(id);
      if (openCloudTipsTv == null) {
        break missingId;
      }

      id = R.id.open_cloud_vip_tips_ll;
      LinearLayout openCloudVipTipsLl = rootView.findViewById(id);
      if (openCloudVipTipsLl == null) {
        break missingId;
      }

      id = R.id.pick_up_tv;
      TextView pickUpTv = rootView.findViewById(id);
      if (pickUpTv == null) {
        break missingId;
      }

      id = R.id.process_iv;
      ImageView processIv = rootView.findViewById(id);
      if (processIv == null) {
        break missingId;
      }

      id = R.id.progress_cl;
      ConstraintLayout progressCl = rootView.findViewById(id);
      if (progressCl == null) {
        break missingId;
      }

      id = R.id.promotion_tip_tv;
      TextView promotionTipTv = rootView.findViewById(id);
      if (promotionTipTv == null) {
        break missingId;
      }

      id = R.id.queue_banner;
      Banner queueBanner = rootView.findViewById(id);
      if (queueBanner == null) {
        break missingId;
      }

        // The lookup order decides which id is reported when several are missing. For example, if
        // queue_banner_rl and vip_guide_rl are both absent, only queue_banner_rl is named.
        id = R.id.queue_banner_rl;
        RelativeLayout queueBannerRl = rootView.findViewById(id);
        if (queueBannerRl == null) {
            break missingId;
        }

        id = R.id.queue_buy_cloud_tv;
        MediumBoldTextView queueBuyCloudTv = rootView.findViewById(id);
        if (queueBuyCloudTv == null) {
            break missingId;
        }

        id = R.id.queue_des_tv;
        TextView queueDesTv = rootView.findViewById(id);
        if (queueDesTv == null) {
            break missingId;
        }

        id = R.id.queue_head_rl;
        RelativeLayout queueHeadRl = rootView.findViewById(id);
        if (queueHeadRl == null) {
            break missingId;
        }

        id = R.id.queue_position_tv;
        TextView queuePositionTv = rootView.findViewById(id);
        if (queuePositionTv == null) {
            break missingId;
        }

        id = R.id.queue_tv;
        TextView queueTv = rootView.findViewById(id);
        if (queueTv == null) {
            break missingId;
        }

        id = R.id.region_loop_view;
        RegionLoopView regionLoopView = rootView.findViewById(id);
        if (regionLoopView == null) {
            break missingId;
        }

        id = R.id.space_view;
        View spaceView = rootView.findViewById(id);
        if (spaceView == null) {
            break missingId;
        }

        id = R.id.svga_vip_bg;
        SVGAImageView svgaVipBg = rootView.findViewById(id);
        if (svgaVipBg == null) {
            break missingId;
        }

        id = R.id.tips_ll;
        RelativeLayout tipsLl = rootView.findViewById(id);
        if (tipsLl == null) {
            break missingId;
        }

        id = R.id.tv_speed_up;
        TextView tvSpeedUp = rootView.findViewById(id);
        if (tvSpeedUp == null) {
            break missingId;
        }

        id = R.id.vibrate_iv;
        ImageView vibrateIv = rootView.findViewById(id);
        if (vibrateIv == null) {
            break missingId;
        }

        id = R.id.vibrate_tips_tv;
        TextView vibrateTipsTv = rootView.findViewById(id);
        if (vibrateTipsTv == null) {
            break missingId;
        }

        id = R.id.view_center_line;
        View viewCenterLine = rootView.findViewById(id);
        if (viewCenterLine == null) {
            break missingId;
        }

        id = R.id.vip_guide_cl;
        ConstraintLayout vipGuideCl = rootView.findViewById(id);
        if (vipGuideCl == null) {
            break missingId;
        }

        id = R.id.vip_guide_rl;
        RelativeLayout vipGuideRl = rootView.findViewById(id);
        if (vipGuideRl == null) {
            break missingId;
        }

        id = R.id.vip_guide_tips_msg_tv;
        TextView vipGuideTipsMsgTv = rootView.findViewById(id);
        if (vipGuideTipsMsgTv == null) {
            break missingId;
        }

        id = R.id.vip_guide_tips_title_tv;
        MediumBoldTextView vipGuideTipsTitleTv = rootView.findViewById(id);
        if (vipGuideTipsTitleTv == null) {
            break missingId;
        }

        // Reached only when every lookup above found a view, so the constructor never gets a null
        // argument.
        return new DialogZennoRioQueueBinding((QueueDialogRootView) rootView, bottomLl,
          bottomTitleTv, buyCloudVipTipsArrow, cloudFastPayCl, zennoRioBuyVipCl,
          zennoRioFastPayTimeTv, cloudMyVipTitleTv, cloudVipExpireTimeTv, dialogRoot,
          exitQueueIv, fastPassTitleTv, feedBackIv, firstBuyTipTv, gameListRecyclerView,
          llSpeedUp, marqueeView, moreTv, openCloudCloseIv, openCloudTipsTv, openCloudVipTipsLl,
          pickUpTv, processIv, progressCl, promotionTipTv, queueBanner, queueBannerRl,
          queueBuyCloudTv, queueDesTv, queueHeadRl, queuePositionTv, queueTv, regionLoopView,
          spaceView, svgaVipBg, tipsLl, tvSpeedUp, vibrateIv, vibrateTipsTv, viewCenterLine,
          vipGuideCl, vipGuideRl, vipGuideTipsMsgTv, vipGuideTipsTitleTv);
    }
    // Turns the failing int id back into its full resource name for the message. For example, a
    // missing marquee_view yields a string of the form package:id/marquee_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the resource name attached, so a crash log shows which view
    // is missing from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
