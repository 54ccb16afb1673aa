/*
 * Binds the arrow view, the centre caption and the sizing container of a DoubleDirectionView by
 * id, and nulls them in unbind. doubleArrow is looked up as a plain View, matching its field type,
 * while the other two are type-checked. Calling unbind a second time throws IllegalStateException.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.doubledirection;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class DoubleDirectionView_ViewBinding implements Unbinder {
  private DoubleDirectionView target;

  public DoubleDirectionView_ViewBinding(DoubleDirectionView target) {
    this(target, target);
  }

  public DoubleDirectionView_ViewBinding(DoubleDirectionView target, View source) {
    this.target = target;

    target.doubleArrow = Utils.findRequiredView(source, R.id.double_arrow, "field 'doubleArrow'");
    target.arrowCenterTv = Utils.findRequiredViewAsType(source, R.id.arrow_center_tv, "field 'arrowCenterTv'", TextView.class);
    target.doubleRl = Utils.findRequiredViewAsType(source, R.id.double_rl, "field 'doubleRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DoubleDirectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any DoubleDirectionView code that touches these fields, such as a handler
    // changing the arrow image, would find null.
    target.doubleArrow = null;
    target.arrowCenterTv = null;
    target.doubleRl = null;
  }
}
