/*
 * Butter Knife binding for TimeTipsView that fills its close-area and time-text fields by id and
 * nulls them on unbind.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class TimeTipsView_ViewBinding implements Unbinder {
  private TimeTipsView target;

  /**
   * The view searches itself, so its layout must already be inflated.
   */
  public TimeTipsView_ViewBinding(TimeTipsView target) {
    this(target, target);
  }

  public TimeTipsView_ViewBinding(TimeTipsView target, View source) {
    this.target = target;

    target.closeRl = Utils.findRequiredViewAsType(source, R.id.close_rl, "field 'closeRl'", RelativeLayout.class);
    target.tipsTimeTv = Utils.findRequiredViewAsType(source, R.id.tips_time_tv, "field 'tipsTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeTipsView target = this.target;
    // Throws on a second unbind because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeRl = null;
    target.tipsTimeTv = null;
  }
}
