/*
 * Links the fourteen view fields of ZennoRioGeneralDialog to the dialog layout and releases them
 * again. The constructor looks up each id in source and assigns it to the matching field. unbind
 * nulls the same fields and drops the target. Each field and id pair here matches the @BindView
 * annotation on that field in the dialog class.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class ZennoRioGeneralDialog_ViewBinding implements Unbinder {
  private ZennoRioGeneralDialog target;

  public ZennoRioGeneralDialog_ViewBinding(ZennoRioGeneralDialog target, View source) {
    this.target = target;

    // Each lookup is required, and a missing id or a view of another type fails here with the
    // field name in the message. So the link, check and countdown rows must exist in the layout
    // even when they stay hidden.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mOneTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_one_tv, "field 'mOneTv'", TextView.class);
    target.mTwoTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_two_tv, "field 'mTwoTv'", TextView.class);
    target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_left_tv, "field 'mLeftTv'", TextView.class);
    target.llMoreContainer = Utils.findRequiredViewAsType(source, R.id.ll_more_container, "field 'llMoreContainer'", LinearLayout.class);
    target.llMoreLink = Utils.findRequiredViewAsType(source, R.id.ll_more_link, "field 'llMoreLink'", LinearLayout.class);
    target.tvMoreLink = Utils.findRequiredViewAsType(source, R.id.tv_more_link, "field 'tvMoreLink'", TextView.class);
    target.ivMoreCheck = Utils.findRequiredViewAsType(source, R.id.iv_more_check, "field 'ivMoreCheck'", ImageView.class);
    target.tvMoreNotice = Utils.findRequiredViewAsType(source, R.id.tv_more_notice, "field 'tvMoreNotice'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_right_tv, "field 'mRightTv'", TextView.class);
    // The divider is only shown or hidden, so it is bound as a plain View without a type check.
    target.mCenterLine = Utils.findRequiredView(source, R.id.center_line, "field 'mCenterLine'");
    target.nextTimeLl = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_next_time_ll, "field 'nextTimeLl'", LinearLayout.class);
    target.nextTimeLeftTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_next_time_left_tv, "field 'nextTimeLeftTv'", TextView.class);
    target.nextTimeRightTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_next_time_right_tv, "field 'nextTimeRightTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ZennoRioGeneralDialog target = this.target;
    // unbind works once, and a second call throws IllegalStateException. The dialog's onDestroy
    // calls it whenever unbinder is non-null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, show, showMoreCheck and the other view methods of the dialog would reach
    // null fields, so unbinding must come after the last use of the views.
    target.mTitleTv = null;
    target.mOneTv = null;
    target.mTwoTv = null;
    target.mLeftTv = null;
    target.llMoreContainer = null;
    target.llMoreLink = null;
    target.tvMoreLink = null;
    target.ivMoreCheck = null;
    target.tvMoreNotice = null;
    target.mRightTv = null;
    target.mCenterLine = null;
    target.nextTimeLl = null;
    target.nextTimeLeftTv = null;
    target.nextTimeRightTv = null;
  }
}
