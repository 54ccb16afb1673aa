/*
 * Finds each dialog child view by id inside a source view and assigns it to the matching
 * package-visible field of KWGameAuthView. A lookup fails with the field's name if the view is
 * missing or has another type. unbind nulls every field and can run only once per instance.
 */
package com.torrera.yuanshenmap.fastgame.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class KWGameAuthView_ViewBinding implements Unbinder {
  private KWGameAuthView target;

  public KWGameAuthView_ViewBinding(KWGameAuthView target) {
    // With one argument the view is its own source, so ids are searched among its own children.
    this(target, target);
  }

  public KWGameAuthView_ViewBinding(KWGameAuthView target, View source) {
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
    // centerLine is declared as a plain View, so no type cast or check is needed here.
    target.centerLine = Utils.findRequiredView(source, R.id.center_line, "field 'centerLine'");
    target.authContent = Utils.findRequiredViewAsType(source, R.id.auth_content, "field 'authContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    KWGameAuthView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
