/*
 * Butter Knife binding for CloudUserInfoView. The constructor looks up four required views under
 * the source view: the avatar image and the nickname, end-time and buy-time labels. It stores each
 * in the target's matching field, and unbind nulls them all.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CloudUserInfoView_ViewBinding implements Unbinder {
  private CloudUserInfoView target;

  public CloudUserInfoView_ViewBinding(CloudUserInfoView target) {
    this(target, target);
  }

  public CloudUserInfoView_ViewBinding(CloudUserInfoView target, View source) {
    this.target = target;

    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'avatarIv'", RoundedImageView.class);
    target.userNickTv = Utils.findRequiredViewAsType(source, R.id.user_nick_tv, "field 'userNickTv'", TextView.class);
    target.userEndTimeTv = Utils.findRequiredViewAsType(source, R.id.user_end_time_tv, "field 'userEndTimeTv'", TextView.class);
    target.buyTimeTv = Utils.findRequiredViewAsType(source, R.id.buy_time_tv, "field 'buyTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudUserInfoView target = this.target;
    // Clearing target first makes a second unbind fail fast with IllegalStateException instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarIv = null;
    target.userNickTv = null;
    target.userEndTimeTv = null;
    target.buyTimeTv = null;
  }
}
