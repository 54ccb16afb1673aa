/*
 * Links each bound field of KWGameFloatingGuideView to the child view with the matching id under a
 * source view, and clears every one of them again on unbind. Utils.findRequiredViewAsType throws
 * if an id is missing or the view has the wrong type, and its message names the field given as
 * text.
 */
package com.torrera.yuanshenmap.fastgame.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class KWGameFloatingGuideView_ViewBinding implements Unbinder {
  private KWGameFloatingGuideView target;

  @UiThread
  public KWGameFloatingGuideView_ViewBinding(KWGameFloatingGuideView target) {
    // Passing the view as its own source means the ids are searched among its own inflated
    // children.
    this(target, target);
  }

  @UiThread
  public KWGameFloatingGuideView_ViewBinding(KWGameFloatingGuideView target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.kw_game_dialog_title_tv, "field 'titleTv'", TextView.class);
    target.oneTv = Utils.findRequiredViewAsType(source, R.id.kw_game_dialog_one_tv, "field 'oneTv'", TextView.class);
    target.linkTv = Utils.findRequiredViewAsType(source, R.id.kw_game_dialog_link_tv, "field 'linkTv'", TextView.class);
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.kw_game_dialog_left_tv, "field 'leftTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.kw_game_dialog_right_tv, "field 'rightTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.kw_game_dialog_tips_tv, "field 'tipsTv'", TextView.class);
    target.nextTimeLl = Utils.findRequiredViewAsType(source, R.id.kw_game_dialog_next_time_ll, "field 'nextTimeLl'", LinearLayout.class);
    target.nextTimeLeftTv = Utils.findRequiredViewAsType(source, R.id.kw_game_dialog_next_time_left_tv, "field 'nextTimeLeftTv'", TextView.class);
    target.nextTimeRightTv = Utils.findRequiredViewAsType(source, R.id.kw_game_dialog_next_time_right_tv, "field 'nextTimeRightTv'", TextView.class);
    // centerLine is declared as a plain View, so it needs no type cast and findRequiredView is
    // enough.
    target.centerLine = Utils.findRequiredView(source, R.id.center_line, "field 'centerLine'");
    target.authContent = Utils.findRequiredViewAsType(source, R.id.auth_content, "field 'authContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and this.target is nulled before the fields are cleared. A
    // second unbind call therefore hits the null check and throws instead of clearing twice.
    KWGameFloatingGuideView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, setText and the two getters of the guide view see null instead
    // of the child views.
    target.titleTv = null;
    target.oneTv = null;
    target.linkTv = null;
    target.leftTv = null;
    target.rightTv = null;
    target.tipsTv = null;
    target.nextTimeLl = null;
    target.nextTimeLeftTv = null;
    target.nextTimeRightTv = null;
    target.centerLine = null;
    target.authContent = null;
  }
}
