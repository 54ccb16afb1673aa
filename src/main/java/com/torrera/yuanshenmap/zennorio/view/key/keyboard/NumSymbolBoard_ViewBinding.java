/*
 * Binds the keyboard board's content layout and mask frame from a source view into the board's
 * fields, and clears them again on unbind. If either view is missing or has the wrong type, the
 * lookup throws.
 */
package com.torrera.yuanshenmap.zennorio.view.key.keyboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class NumSymbolBoard_ViewBinding implements Unbinder {
  private NumSymbolBoard target;

  /**
   * Uses the board itself as the source, so both views must be its own descendants.
   */
  public NumSymbolBoard_ViewBinding(NumSymbolBoard target) {
    this(target, target);
  }

  public NumSymbolBoard_ViewBinding(NumSymbolBoard target, View source) {
    this.target = target;

    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.flMask = Utils.findRequiredViewAsType(source, R.id.fl_mask, "field 'flMask'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NumSymbolBoard target = this.target;
    // A second unbind call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLl = null;
    target.flMask = null;
  }
}
