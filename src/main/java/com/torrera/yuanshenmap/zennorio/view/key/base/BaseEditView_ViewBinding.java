/*
 * Fills and clears BaseEditView's mPreviewLl: the constructor looks up R.id.preview_ll in the
 * source view as a required LinearLayout and stores it, and unbind sets the field back to null.
 */
package com.torrera.yuanshenmap.zennorio.view.key.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class BaseEditView_ViewBinding implements Unbinder {
  private BaseEditView target;

  public BaseEditView_ViewBinding(BaseEditView target) {
    this(target, target);
  }

  public BaseEditView_ViewBinding(BaseEditView target, View source) {
    this.target = target;

    target.mPreviewLl = Utils.findRequiredViewAsType(source, R.id.preview_ll, "field 'mPreviewLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseEditView target = this.target;
    // target is nulled below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewLl = null;
  }
}
