/*
 * Binds the single text view of a control-mode list item to the holder's field by id and nulls it
 * on unbind; unbinding twice throws because target is already null.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class ControlModeAdapter$Holder_ViewBinding implements Unbinder {
  private ControlModeAdapter.Holder target;

  public ControlModeAdapter$Holder_ViewBinding(ControlModeAdapter.Holder target, View source) {
    this.target = target;

    target.controlModeItemTv = Utils.findRequiredViewAsType(source, R.id.control_mode_item_tv, "field 'controlModeItemTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ControlModeAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controlModeItemTv = null;
  }
}
