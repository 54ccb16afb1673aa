/*
 * ButterKnife binding that assigns the two slider fields of LeftRightBtnEditView by layout id
 * after the base binding, and nulls them on unbind, which works only once.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.view.View;

import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView_ViewBinding;

public class LeftRightBtnEditView_ViewBinding extends BaseEditView_ViewBinding {
  private LeftRightBtnEditView target;

  public LeftRightBtnEditView_ViewBinding(LeftRightBtnEditView target) {
    this(target, target);
  }

  public LeftRightBtnEditView_ViewBinding(LeftRightBtnEditView target, View source) {
    super(target, source);

    this.target = target;

    // Throws if either id is missing under the source view or is not a RangeSelectedView.
    target.textRange = Utils.findRequiredViewAsType(source, R.id.left_right_key_text_size_range, "field 'textRange'", RangeSelectedView.class);
    target.viewRange = Utils.findRequiredViewAsType(source, R.id.left_right_key_view_range, "field 'viewRange'", RangeSelectedView.class);
  }

  @Override
  public void unbind() {
    LeftRightBtnEditView target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both sliders are released before the base binding clears its own fields.
    target.textRange = null;
    target.viewRange = null;

    super.unbind();
  }
}
