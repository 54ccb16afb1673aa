/*
 * Binds SelectBtnAdapter.Holder's one text field to the selected_type_btn view under source, and
 * clears it again on unbind.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class SelectBtnAdapter$Holder_ViewBinding implements Unbinder {
  private SelectBtnAdapter.Holder target;

  public SelectBtnAdapter$Holder_ViewBinding(SelectBtnAdapter.Holder target, View source) {
    this.target = target;

    target.mSelectedTypeBtn = Utils.findRequiredViewAsType(source, R.id.selected_type_btn, "field 'mSelectedTypeBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectBtnAdapter.Holder target = this.target;
    // The first unbind nulls target, so a second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedTypeBtn = null;
  }
}
