/*
 * Connects the seven widget fields of MouseWheelEditView to views found by ID in a source view,
 * and sets them to null on unbind. The base binding runs first when binding and last when
 * unbinding, so base fields outlive these. A missing ID or a view of the wrong type makes
 * Utils.findRequiredViewAsType fail with the field named in its message. The IDs must match the
 * ones in config_mouse_wheel_edit, including mouse_whell_control_type_view as spelled.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.TagInvertSeView;
import com.torrera.yuanshenmap.zennorio.view.key.TagSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView_ViewBinding;

public class MouseWheelEditView_ViewBinding extends BaseEditView_ViewBinding {
  /**
   * Held so unbind can clear the fields. Once unbind runs it is null, marking the binding as
   * spent.
   */
  private MouseWheelEditView target;

  /**
   * Searches the target view's own tree, so every ID must be in the layout that view inflated.
   */
  public MouseWheelEditView_ViewBinding(MouseWheelEditView target) {
    this(target, target);
  }

  public MouseWheelEditView_ViewBinding(MouseWheelEditView target, View source) {
    super(target, source);

    this.target = target;

    target.mouseControlTypeView = Utils.findRequiredViewAsType(source, R.id.mouse_whell_control_type_view, "field 'mouseControlTypeView'", TagInvertSeView.class);
    target.mouseTypeTagView = Utils.findRequiredViewAsType(source, R.id.mouse_wheel_type_tag_view, "field 'mouseTypeTagView'", TagSelectedView.class);
    target.mouseViewTextRange = Utils.findRequiredViewAsType(source, R.id.mouse_wheel_view_text_range, "field 'mouseViewTextRange'", RangeSelectedView.class);
    target.mouseViewWidgetRange = Utils.findRequiredViewAsType(source, R.id.mouse_wheel_view_widget_range, "field 'mouseViewWidgetRange'", RangeSelectedView.class);
    target.mouseViewRotateRange = Utils.findRequiredViewAsType(source, R.id.mouse_wheel_view_rotate_range, "field 'mouseViewRotateRange'", RangeSelectedView.class);
    target.mouseViewShowEt = Utils.findRequiredViewAsType(source, R.id.mouse_wheel_view_show_et, "field 'mouseViewShowEt'", EditText.class);
    target.mouseViewShowTextLl = Utils.findRequiredViewAsType(source, R.id.mouse_wheel_view_show_text_ll, "field 'mouseViewShowTextLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MouseWheelEditView target = this.target;
    // Calling unbind twice throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every widget reference before the base binding clears the fields it bound.
    target.mouseControlTypeView = null;
    target.mouseTypeTagView = null;
    target.mouseViewTextRange = null;
    target.mouseViewWidgetRange = null;
    target.mouseViewRotateRange = null;
    target.mouseViewShowEt = null;
    target.mouseViewShowTextLl = null;

    super.unbind();
  }
}
