/*
 * Binds and clears the five views that ZennoRioQueueSuccessDialog uses for its title, message,
 * countdown and two buttons.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

/**
 * ButterKnife binder for the five views of ZennoRioQueueSuccessDialog. A missing id or a view of
 * the wrong type throws in the constructor.
 */
public class ZennoRioQueueSuccessDialog_ViewBinding implements Unbinder {
  private ZennoRioQueueSuccessDialog target;

  /**
   * mLeftTv is looked up as a LinearLayout under cloud_game_dialog_left_ll, not as a TextView.
   * Lookups run in order, so a failure leaves the earlier fields set.
   */
  public ZennoRioQueueSuccessDialog_ViewBinding(ZennoRioQueueSuccessDialog target, View source) {
    this.target = target;

    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_right_tv, "field 'mRightTv'", TextView.class);
    target.mOneTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_one_tv, "field 'mOneTv'", TextView.class);
    target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_left_ll, "field 'mLeftTv'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.cloud_game_dialog_title_tv, "field 'titleTv'", TextView.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ZennoRioQueueSuccessDialog target = this.target;
    // target is nulled first, so calling unbind twice throws. Afterwards the dialog's onTick null
    // checks skip the cleared text views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightTv = null;
    target.mOneTv = null;
    target.mLeftTv = null;
    target.titleTv = null;
    target.timerTv = null;
  }
}
