/*
 * ButterKnife binding for HeadDelegate.HeadHolder: the constructor finds the required
 * head_title_tv TextView in the item view and stores it in textView, and unbind clears it.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class HeadDelegate$HeadHolder_ViewBinding implements Unbinder {
  private HeadDelegate.HeadHolder target;

  public HeadDelegate$HeadHolder_ViewBinding(HeadDelegate.HeadHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.head_title_tv, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    HeadDelegate.HeadHolder target = this.target;
    // Guards against a second unbind; the target reference is dropped before its field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
