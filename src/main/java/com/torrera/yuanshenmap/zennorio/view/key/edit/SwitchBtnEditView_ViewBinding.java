/*
 * Connects a SwitchBtnEditView to its layout: after the base binding, the two EditText fields and
 * the default-open toggle are looked up by required id and assigned. unbind clears them only once,
 * throwing IllegalStateException on a repeat call, and then clears the base bindings.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.SwitchLeftTextView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseEditView_ViewBinding;

public class SwitchBtnEditView_ViewBinding extends BaseEditView_ViewBinding {
  private SwitchBtnEditView target;

  public SwitchBtnEditView_ViewBinding(SwitchBtnEditView target) {
    // Searches within the target view itself.
    this(target, target);
  }

  public SwitchBtnEditView_ViewBinding(SwitchBtnEditView target, View source) {
    super(target, source);

    this.target = target;

    target.openTextEt = Utils.findRequiredViewAsType(source, R.id.open_text_et, "field 'openTextEt'", EditText.class);
    target.closeTextEt = Utils.findRequiredViewAsType(source, R.id.close_text_et, "field 'closeTextEt'", EditText.class);
    target.switchLeftTextView = Utils.findRequiredViewAsType(source, R.id.switch_left_text_view, "field 'switchLeftTextView'", SwitchLeftTextView.class);
  }

  @Override
  public void unbind() {
    SwitchBtnEditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openTextEt = null;
    target.closeTextEt = null;
    target.switchLeftTextView = null;

    super.unbind();
  }
}
