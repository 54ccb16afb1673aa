/*
 * Binds SelectKeyTypeAdapter.Holder's text field to the selected_type_btn view under source, and
 * sets it back to null on unbind.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class SelectKeyTypeAdapter$Holder_ViewBinding implements Unbinder {
  private SelectKeyTypeAdapter.Holder target;

  public SelectKeyTypeAdapter$Holder_ViewBinding(SelectKeyTypeAdapter.Holder target, View source) {
    this.target = target;

    target.mSelectedTypeBtn = Utils.findRequiredViewAsType(source, R.id.selected_type_btn, "field 'mSelectedTypeBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectKeyTypeAdapter.Holder target = this.target;
    // target is nulled by the first unbind, so calling unbind again throws an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedTypeBtn = null;
  }
}
