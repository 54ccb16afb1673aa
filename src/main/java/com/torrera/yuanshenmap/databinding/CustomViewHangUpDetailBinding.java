/*
 * Binds the custom_view_hang_up_detail layout, whose root is a RelativeLayout, to eighteen final
 * fields covering images, linear and relative containers, a SeekBar and text views. inflate
 * produces a detached root, attaches it only on request, and calls bind. bind looks up every child
 * in a fixed sequence and constructs the instance only when none is absent. A missing view ends
 * the sequence at once with a NullPointerException naming that view's ID, so no partially bound
 * instance exists.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewHangUpDetailBinding implements ViewBinding {
  /**
   * The RelativeLayout passed to bind; getRoot hands it out.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHangupArrow;

  @NonNull
  public final ImageView ivHangupLeftTime;

  @NonNull
  public final LinearLayout llHangupCollapsedLabel;

  /**
   * Declared as RelativeLayout, so the layout must give ll_hangup_idle a RelativeLayout or a
   * subclass; any other type makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout llHangupIdle;

  @NonNull
  public final LinearLayout llHangupIng;

  @NonNull
  public final LinearLayout llIdleBottom;

  @NonNull
  public final LinearLayout llIdleTop;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final SeekBar sbHangupSeekbar;

  @NonNull
  public final TextView tvCancelHangup;

  @NonNull
  public final TextView tvChargeHangupTime;

  @NonNull
  public final TextView tvHangupEndtime;

  @NonNull
  public final TextView tvHangupLeftTime;

  @NonNull
  public final TextView tvHangupStatus;

  @NonNull
  public final TextView tvHangupTimeDetail;

  @NonNull
  public final TextView tvStartHangup;

  @NonNull
  public final TextView tvTimeMinuite;

  @NonNull
  public final TextView tvVipLabel;

  /**
   * Parameter order mirrors the lookup order in bind; the private modifier leaves bind as the sole
   * path to an instance.
   */
  private CustomViewHangUpDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivHangupArrow, @NonNull ImageView ivHangupLeftTime,
      @NonNull LinearLayout llHangupCollapsedLabel, @NonNull RelativeLayout llHangupIdle,
      @NonNull LinearLayout llHangupIng, @NonNull LinearLayout llIdleBottom,
      @NonNull LinearLayout llIdleTop, @NonNull LinearLayout llNotice,
      @NonNull SeekBar sbHangupSeekbar, @NonNull TextView tvCancelHangup,
      @NonNull TextView tvChargeHangupTime, @NonNull TextView tvHangupEndtime,
      @NonNull TextView tvHangupLeftTime, @NonNull TextView tvHangupStatus,
      @NonNull TextView tvHangupTimeDetail, @NonNull TextView tvStartHangup,
      @NonNull TextView tvTimeMinuite, @NonNull TextView tvVipLabel) {
    this.rootView = rootView;
    this.ivHangupArrow = ivHangupArrow;
    this.ivHangupLeftTime = ivHangupLeftTime;
    this.llHangupCollapsedLabel = llHangupCollapsedLabel;
    this.llHangupIdle = llHangupIdle;
    this.llHangupIng = llHangupIng;
    this.llIdleBottom = llIdleBottom;
    this.llIdleTop = llIdleTop;
    this.llNotice = llNotice;
    this.sbHangupSeekbar = sbHangupSeekbar;
    this.tvCancelHangup = tvCancelHangup;
    this.tvChargeHangupTime = tvChargeHangupTime;
    this.tvHangupEndtime = tvHangupEndtime;
    this.tvHangupLeftTime = tvHangupLeftTime;
    this.tvHangupStatus = tvHangupStatus;
    this.tvHangupTimeDetail = tvHangupTimeDetail;
    this.tvStartHangup = tvStartHangup;
    this.tvTimeMinuite = tvTimeMinuite;
    this.tvVipLabel = tvVipLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewHangUpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewHangUpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root, the view bind
    // expects; a non-null parent still contributes layout params.
    View root = inflater.inflate(R.layout.custom_view_hang_up_detail, parent, false);
    // Only meaningful with a non-null parent; true with null makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewHangUpDetailBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error path can report it.
    int id;
    // Each typed local takes findViewById's generic return, so a view of the wrong class throws
    // ClassCastException at its assignment while a missing one breaks out here. Example: with
    // ll_notice absent, seven views are found first, id becomes R.id.ll_notice at the eighth step,
    // and the exception names it; none of the ten later IDs is checked.
    missingId: {
      id = R.id.iv_hangup_arrow;
      ImageView ivHangupArrow = rootView.findViewById(id);
      if (ivHangupArrow == null) {
        break missingId;
      }

      id = R.id.iv_hangup_left_time;
      ImageView ivHangupLeftTime = rootView.findViewById(id);
      if (ivHangupLeftTime == null) {
        break missingId;
      }

      id = R.id.ll_hangup_collapsed_label;
      LinearLayout llHangupCollapsedLabel = rootView.findViewById(id);
      if (llHangupCollapsedLabel == null) {
        break missingId;
      }

      id = R.id.ll_hangup_idle;
      RelativeLayout llHangupIdle = rootView.findViewById(id);
      if (llHangupIdle == null) {
        break missingId;
      }

      id = R.id.ll_hangup_ing;
      LinearLayout llHangupIng = rootView.findViewById(id);
      if (llHangupIng == null) {
        break missingId;
      }

      id = R.id.ll_idle_bottom;
      LinearLayout llIdleBottom = rootView.findViewById(id);
      if (llIdleBottom == null) {
        break missingId;
      }

      id = R.id.ll_idle_top;
      LinearLayout llIdleTop = rootView.findViewById(id);
      if (llIdleTop == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = rootView.findViewById(id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.sb_hangup_seekbar;
      SeekBar sbHangupSeekbar = rootView.findViewById(id);
      if (sbHangupSeekbar == null) {
        break missingId;
      }

      id = R.id.tv_cancel_hangup;
      TextView tvCancelHangup = rootView.findViewById(id);
      if (tvCancelHangup == null) {
        break missingId;
      }

      id = R.id.tv_charge_hangup_time;
      TextView tvChargeHangupTime = rootView.findViewById(id);
      if (tvChargeHangupTime == null) {
        break missingId;
      }

      id = R.id.tv_hangup_endtime;
      TextView tvHangupEndtime = rootView.findViewById(id);
      if (tvHangupEndtime == null) {
        break missingId;
      }

      id = R.id.tv_hangup_left_time;
      TextView tvHangupLeftTime = rootView.findViewById(id);
      if (tvHangupLeftTime == null) {
        break missingId;
      }

      id = R.id.tv_hangup_status;
      TextView tvHangupStatus = rootView.findViewById(id);
      if (tvHangupStatus == null) {
        break missingId;
      }

      id = R.id.tv_hangup_time_detail;
      TextView tvHangupTimeDetail = rootView.findViewById(id);
      if (tvHangupTimeDetail == null) {
        break missingId;
      }

      id = R.id.tv_start_hangup;
      TextView tvStartHangup = rootView.findViewById(id);
      if (tvStartHangup == null) {
        break missingId;
      }

      id = R.id.tv_time_minuite;
      TextView tvTimeMinuite = rootView.findViewById(id);
      if (tvTimeMinuite == null) {
        break missingId;
      }

      id = R.id.tv_vip_label;
      TextView tvVipLabel = rootView.findViewById(id);
      if (tvVipLabel == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout fails with ClassCastException if the layout's top-level
      // view is some other type.
      return new CustomViewHangUpDetailBinding((RelativeLayout) rootView, ivHangupArrow,
          ivHangupLeftTime, llHangupCollapsedLabel, llHangupIdle, llHangupIng, llIdleBottom,
          llIdleTop, llNotice, sbHangupSeekbar, tvCancelHangup, tvChargeHangupTime, tvHangupEndtime,
          tvHangupLeftTime, tvHangupStatus, tvHangupTimeDetail, tvStartHangup, tvTimeMinuite,
          tvVipLabel);
    }
    // getResourceName yields the package:type/entry form of the failed ID for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
