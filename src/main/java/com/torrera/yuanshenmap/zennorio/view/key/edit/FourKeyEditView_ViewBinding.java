/*
 * Wires FourKeyEditView's bound fields to views inside a given source view and clears them again.
 * The constructor first lets the base binding handle inherited fields, then looks up each id and
 * casts it. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * nulls every field the constructor set, then delegates to the base class.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.SwitchTextView;
import com.torrera.yuanshenmap.zennorio.view.key.TagSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView_ViewBinding;

public class FourKeyEditView_ViewBinding extends BaseEditView_ViewBinding {
  private FourKeyEditView target;

  public FourKeyEditView_ViewBinding(FourKeyEditView target) {
    // Uses the edit view itself as the source, so every id must be found within its own view
    // hierarchy.
    this(target, target);
  }

  public FourKeyEditView_ViewBinding(FourKeyEditView target, View source) {
    super(target, source);

    this.target = target;

    // The quoted field name is only used in the exception message when a lookup fails.
    target.mappingSwitchTv = Utils.findRequiredViewAsType(source, R.id.mapping_switch_tv, "field 'mappingSwitchTv'", SwitchTextView.class);
    target.directionTagView = Utils.findRequiredViewAsType(source, R.id.direction_tag_view, "field 'directionTagView'", TagSelectedView.class);
    target.fourKeyTextRange = Utils.findRequiredViewAsType(source, R.id.four_key_text_range, "field 'fourKeyTextRange'", RangeSelectedView.class);
    target.fourKeyViewRange = Utils.findRequiredViewAsType(source, R.id.four_key_view_range, "field 'fourKeyViewRange'", RangeSelectedView.class);
    target.fourKeyViewShowEt = Utils.findRequiredViewAsType(source, R.id.four_key_view_show_et, "field 'fourKeyViewShowEt'", EditText.class);
    target.fourKeyDesTv = Utils.findRequiredViewAsType(source, R.id.four_key_des_tv, "field 'fourKeyDesTv'", TextView.class);
    target.fourViewKeyCode = Utils.findRequiredViewAsType(source, R.id.four_view_key_code, "field 'fourViewKeyCode'", TextView.class);
    target.textOffsetRange = Utils.findRequiredViewAsType(source, R.id.text_offset_range, "field 'textOffsetRange'", RangeSelectedView.class);
    target.fourKeyMappingLl = Utils.findRequiredViewAsType(source, R.id.four_key_mapping_ll, "field 'fourKeyMappingLl'", LinearLayout.class);
    target.fourKeyShowTextLl = Utils.findRequiredViewAsType(source, R.id.four_key_show_text_ll, "field 'fourKeyShowTextLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FourKeyEditView target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mappingSwitchTv = null;
    target.directionTagView = null;
    target.fourKeyTextRange = null;
    target.fourKeyViewRange = null;
    target.fourKeyViewShowEt = null;
    target.fourKeyDesTv = null;
    target.fourViewKeyCode = null;
    target.textOffsetRange = null;
    target.fourKeyMappingLl = null;
    target.fourKeyShowTextLl = null;

    // The base class's fields are released last, after this class's own.
    super.unbind();
  }
}
