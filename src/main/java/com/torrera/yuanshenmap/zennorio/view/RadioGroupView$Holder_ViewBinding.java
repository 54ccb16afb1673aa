/*
 * Assigns a RadioGroupView.Holder's icon, label and spacer fields by id lookup under the row's
 * item view. Holder is not a View, so unlike the view bindings there is no one-argument
 * constructor; the caller supplies the row view as the lookup root.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class RadioGroupView$Holder_ViewBinding implements Unbinder {
  private RadioGroupView.Holder target;

  public RadioGroupView$Holder_ViewBinding(RadioGroupView.Holder target, View source) {
    this.target = target;

    target.groupIv = Utils.findRequiredViewAsType(source, R.id.group_iv, "field 'groupIv'", ImageView.class);
    target.groupTv = Utils.findRequiredViewAsType(source, R.id.group_tv, "field 'groupTv'", TextView.class);
    // The spacer uses findRequiredView without a type check, since it is held only as a plain
    // View.
    target.spaceView = Utils.findRequiredView(source, R.id.space_view, "field 'spaceView'");
  }

  @Override
  public void unbind() {
    RadioGroupView.Holder target = this.target;
    // Guards against unbinding twice: target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupIv = null;
    target.groupTv = null;
    target.spaceView = null;
  }
}
