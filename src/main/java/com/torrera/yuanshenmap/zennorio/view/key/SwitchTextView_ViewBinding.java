/*
 * Butter Knife binding for SwitchTextView: the constructor finds the switch image and label views
 * under a source view and stores them in the target's fields, and unbind sets those fields back to
 * null.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class SwitchTextView_ViewBinding implements Unbinder {
  private SwitchTextView target;

  public SwitchTextView_ViewBinding(SwitchTextView target) {
    // The view itself is the search root, so both ids must be inside its own inflated layout.
    this(target, target);
  }

  public SwitchTextView_ViewBinding(SwitchTextView target, View source) {
    this.target = target;

    target.mSwitchIv = Utils.findRequiredViewAsType(source, R.id.switch_iv, "field 'mSwitchIv'", ImageView.class);
    target.mSwitchText = Utils.findRequiredViewAsType(source, R.id.switch_text, "field 'mSwitchText'", TextView.class);
  }

  @Override
  public void unbind() {
    SwitchTextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    this.target = null;

    target.mSwitchIv = null;
    target.mSwitchText = null;
  }
}
