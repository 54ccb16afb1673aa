package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView_ViewBinding;

public class DoubleDirectionEditView_ViewBinding extends BaseEditView_ViewBinding {
  private DoubleDirectionEditView target;

  public DoubleDirectionEditView_ViewBinding(DoubleDirectionEditView target) {
    // The edit view itself is the root that lookups search.
    this(target, target);
  }

  public DoubleDirectionEditView_ViewBinding(DoubleDirectionEditView target, View source) {
    // The base class binds its own fields before this class binds its fields.
    super(target, source);

    this.target = target;

    // Every id is required. A missing view or a view of the wrong type throws during binding, so
    // the layout must contain all eight.
    target.doubleViewRange = Utils.findRequiredViewAsType(source, R.id.double_view_range, "field 'doubleViewRange'", RangeSelectedView.class);
    target.directionLeftKeyCode = Utils.findRequiredViewAsType(source, R.id.direction_left_key_code, "field 'directionLeftKeyCode'", TextView.class);
    target.directionRightKeyCode = Utils.findRequiredViewAsType(source, R.id.direction_right_key_code, "field 'directionRightKeyCode'", TextView.class);
    target.doubleTextSizeRange = Utils.findRequiredViewAsType(source, R.id.double_text_size_range, "field 'doubleTextSizeRange'", RangeSelectedView.class);
    target.doubleViewShowEt = Utils.findRequiredViewAsType(source, R.id.double_view_show_et, "field 'doubleViewShowEt'", EditText.class);
    target.doubleDirectionLeftLl = Utils.findRequiredViewAsType(source, R.id.double_direction_left_ll, "field 'doubleDirectionLeftLl'", LinearLayout.class);
    target.doubleDirectionRightLl = Utils.findRequiredViewAsType(source, R.id.double_direction_right_ll, "field 'doubleDirectionRightLl'", LinearLayout.class);
    target.doubleDirectionShowLl = Utils.findRequiredViewAsType(source, R.id.double_direction_show_ll, "field 'doubleDirectionShowLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DoubleDirectionEditView target = this.target;
    // Guards against unbinding twice by throwing on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doubleViewRange = null;
    target.directionLeftKeyCode = null;
    target.directionRightKeyCode = null;
    target.doubleTextSizeRange = null;
    target.doubleViewShowEt = null;
    target.doubleDirectionLeftLl = null;
    target.doubleDirectionRightLl = null;
    target.doubleDirectionShowLl = null;

    // The base class's fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
