/*
 * Connects each @BindView field of UserInfoView to its view in the given root, looking it up by id
 * and checking its type. A missing or wrongly typed view makes Utils.findRequiredViewAsType throw,
 * and the quoted field description goes into that error message. unbind() nulls every field once
 * and refuses a second call.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.CloudResolutionView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserInfoView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserVipView;
import com.torrera.yuanshenmap.view.SwitchButton;

public class UserInfoView_ViewBinding implements Unbinder {
  private UserInfoView target;

  /**
   * With one argument, the view itself is used as the root, which suits a custom view group that
   * holds its own inflated layout.
   */
  public UserInfoView_ViewBinding(UserInfoView target) {
    this(target, target);
  }

  public UserInfoView_ViewBinding(UserInfoView target, View source) {
    this.target = target;

    target.reBootRl = Utils.findRequiredViewAsType(source, R.id.reboot_game_rl, "field 'reBootRl'", RelativeLayout.class);
    target.cloudUserInfoView = Utils.findRequiredViewAsType(source, R.id.cloud_user_info, "field 'cloudUserInfoView'", CloudUserInfoView.class);
    target.cloudUserVipView = Utils.findRequiredViewAsType(source, R.id.cloud_user_vip_view, "field 'cloudUserVipView'", CloudUserVipView.class);
    target.cloudResolutionView = Utils.findRequiredViewAsType(source, R.id.cloud_resolution_view, "field 'cloudResolutionView'", CloudResolutionView.class);
    target.pingSb = Utils.findRequiredViewAsType(source, R.id.ping_sb, "field 'pingSb'", SwitchButton.class);
    target.localKeyBoardRl = Utils.findRequiredViewAsType(source, R.id.local_keyboard_rl, "field 'localKeyBoardRl'", RelativeLayout.class);
    target.keyboardSb = Utils.findRequiredViewAsType(source, R.id.keyboard_sb, "field 'keyboardSb'", SwitchButton.class);
    // CloudHangUpDetailView is in this same package, so it needs no import, unlike the other child
    // view types.
    target.cloudHangupDetailView = Utils.findRequiredViewAsType(source, R.id.cloud_hangup_detail_view, "field 'cloudHangupDetailView'", CloudHangUpDetailView.class);
    target.vipStandbyTv = Utils.findRequiredViewAsType(source, R.id.vip_standby_tv, "field 'vipStandbyTv'", TextView.class);
    target.normalTv = Utils.findRequiredViewAsType(source, R.id.normal_tv, "field 'normalTv'", MediumBoldTextView.class);
    target.ivWaittimeQs = Utils.findRequiredViewAsType(source, R.id.iv_waittime_qs, "field 'ivWaittimeQs'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a repeated unbind() throws IllegalStateException instead of
    // nulling the fields again.
    UserInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the references to the child views, and any later use of these
    // fields by UserInfoView will find them null.
    target.reBootRl = null;
    target.cloudUserInfoView = null;
    target.cloudUserVipView = null;
    target.cloudResolutionView = null;
    target.pingSb = null;
    target.localKeyBoardRl = null;
    target.keyboardSb = null;
    target.cloudHangupDetailView = null;
    target.vipStandbyTv = null;
    target.normalTv = null;
    target.ivWaittimeQs = null;
  }
}
