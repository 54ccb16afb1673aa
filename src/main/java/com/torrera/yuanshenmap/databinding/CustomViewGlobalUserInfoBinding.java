/*
 * Binds the custom_view_global_user_info layout, a FrameLayout root holding fifteen required child
 * views, to final fields. inflate creates the tree without attaching it, optionally adds it to a
 * parent, then delegates to bind. bind resolves each ID in declaration order and either builds the
 * binding through the private constructor or throws, naming the first absent ID. Callers therefore
 * get either a fully populated binding or an exception, never one with a null field.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.CloudResolutionView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserInfoView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserVipView;
import com.torrera.yuanshenmap.zennorio.view.detail.CloudHangUpDetailView;
import com.torrera.yuanshenmap.view.SwitchButton;

public final class CustomViewGlobalUserInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view handed to bind, and every bound child was found at or
   * below it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CloudHangUpDetailView cloudHangupDetailView;

  @NonNull
  public final CloudResolutionView cloudResolutionView;

  @NonNull
  public final CloudUserInfoView cloudUserInfo;

  @NonNull
  public final CloudUserVipView cloudUserVipView;

  @NonNull
  public final ImageView ivWaittimeQs;

  @NonNull
  public final SwitchButton keyboardSb;

  @NonNull
  public final RelativeLayout localKeyboardRl;

  @NonNull
  public final MediumBoldTextView normalTv;

  @NonNull
  public final SwitchButton pingSb;

  @NonNull
  public final RelativeLayout rebootGameRl;

  @NonNull
  public final TextView rebootTipsTv;

  @NonNull
  public final TextView rebootTitleTv;

  @NonNull
  public final RelativeLayout standbyRl;

  @NonNull
  public final TextView tvWaitTime;

  @NonNull
  public final TextView vipStandbyTv;

  /**
   * Only bind calls this, after all fifteen lookups returned non-null views.
   */
  private CustomViewGlobalUserInfoBinding(@NonNull FrameLayout rootView,
      @NonNull CloudHangUpDetailView cloudHangupDetailView,
      @NonNull CloudResolutionView cloudResolutionView, @NonNull CloudUserInfoView cloudUserInfo,
      @NonNull CloudUserVipView cloudUserVipView, @NonNull ImageView ivWaittimeQs,
      @NonNull SwitchButton keyboardSb, @NonNull RelativeLayout localKeyboardRl,
      @NonNull MediumBoldTextView normalTv, @NonNull SwitchButton pingSb,
      @NonNull RelativeLayout rebootGameRl, @NonNull TextView rebootTipsTv,
      @NonNull TextView rebootTitleTv, @NonNull RelativeLayout standbyRl,
      @NonNull TextView tvWaitTime, @NonNull TextView vipStandbyTv) {
    this.rootView = rootView;
    this.cloudHangupDetailView = cloudHangupDetailView;
    this.cloudResolutionView = cloudResolutionView;
    this.cloudUserInfo = cloudUserInfo;
    this.cloudUserVipView = cloudUserVipView;
    this.ivWaittimeQs = ivWaittimeQs;
    this.keyboardSb = keyboardSb;
    this.localKeyboardRl = localKeyboardRl;
    this.normalTv = normalTv;
    this.pingSb = pingSb;
    this.rebootGameRl = rebootGameRl;
    this.rebootTipsTv = rebootTipsTv;
    this.rebootTitleTv = rebootTitleTv;
    this.standbyRl = standbyRl;
    this.tvWaitTime = tvWaitTime;
    this.vipStandbyTv = vipStandbyTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewGlobalUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewGlobalUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than parent; parent, when
    // present, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.custom_view_global_user_info, parent, false);
    // Requires parent to be non-null when true; a null parent here ends in NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewGlobalUserInfoBinding bind(@NonNull View rootView) {
    // Last ID attempted; read only on the failure path.
    int id;
    // Exiting this block early is the only route to the exception below. Example: if ping_sb is
    // missing, the eight lookups before it succeeded, the ninth sets id to R.id.ping_sb and
    // breaks, so the message names ping_sb. If normal_tv and tv_wait_time were both absent, only
    // normal_tv would be reported because it is checked first.
    missingId: {
      id = R.id.cloud_hangup_detail_view;
      CloudHangUpDetailView cloudHangupDetailView = rootView.findViewById(id);
      if (cloudHangupDetailView == null) {
        break missingId;
      }

      id = R.id.cloud_resolution_view;
      CloudResolutionView cloudResolutionView = rootView.findViewById(id);
      if (cloudResolutionView == null) {
        break missingId;
      }

      id = R.id.cloud_user_info;
      CloudUserInfoView cloudUserInfo = rootView.findViewById(id);
      if (cloudUserInfo == null) {
        break missingId;
      }

      id = R.id.cloud_user_vip_view;
      CloudUserVipView cloudUserVipView = rootView.findViewById(id);
      if (cloudUserVipView == null) {
        break missingId;
      }

      id = R.id.iv_waittime_qs;
      ImageView ivWaittimeQs = rootView.findViewById(id);
      if (ivWaittimeQs == null) {
        break missingId;
      }

      id = R.id.keyboard_sb;
      SwitchButton keyboardSb = rootView.findViewById(id);
      if (keyboardSb == null) {
        break missingId;
      }

      id = R.id.local_keyboard_rl;
      RelativeLayout localKeyboardRl = rootView.findViewById(id);
      if (localKeyboardRl == null) {
        break missingId;
      }

      id = R.id.normal_tv;
      MediumBoldTextView normalTv = rootView.findViewById(id);
      if (normalTv == null) {
        break missingId;
      }

      id = R.id.ping_sb;
      SwitchButton pingSb = rootView.findViewById(id);
      if (pingSb == null) {
        break missingId;
      }

      id = R.id.reboot_game_rl;
      RelativeLayout rebootGameRl = rootView.findViewById(id);
      if (rebootGameRl == null) {
        break missingId;
      }

      id = R.id.reboot_tips_tv;
      TextView rebootTipsTv = rootView.findViewById(id);
      if (rebootTipsTv == null) {
        break missingId;
      }

      id = R.id.reboot_title_tv;
      TextView rebootTitleTv = rootView.findViewById(id);
      if (rebootTitleTv == null) {
        break missingId;
      }

      id = R.id.standby_rl;
      RelativeLayout standbyRl = rootView.findViewById(id);
      if (standbyRl == null) {
        break missingId;
      }

      id = R.id.tv_wait_time;
      TextView tvWaitTime = rootView.findViewById(id);
      if (tvWaitTime == null) {
        break missingId;
      }

      id = R.id.vip_standby_tv;
      TextView vipStandbyTv = rootView.findViewById(id);
      if (vipStandbyTv == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the cast fails with ClassCastException
      // if the layout root is not a FrameLayout.
      return new CustomViewGlobalUserInfoBinding((FrameLayout) rootView, cloudHangupDetailView,
          cloudResolutionView, cloudUserInfo, cloudUserVipView, ivWaittimeQs, keyboardSb,
          localKeyboardRl, normalTv, pingSb, rebootGameRl, rebootTipsTv, rebootTitleTv, standbyRl,
          tvWaitTime, vipStandbyTv);
    }
    // Resolves the int ID to a readable resource name so the message shows which entry the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
