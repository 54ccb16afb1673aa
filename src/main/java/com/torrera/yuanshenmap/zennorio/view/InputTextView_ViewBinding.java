/*
 * Assigns the three bound fields of an InputTextView by looking up their ids under a source view,
 * and clears them again on unbind. ButterKnife's findRequiredViewAsType fails if a view with the
 * given id is missing or has another type.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class InputTextView_ViewBinding implements Unbinder {
  private InputTextView target;

  public InputTextView_ViewBinding(InputTextView target) {
    // The view itself is the lookup root for its own children.
    this(target, target);
  }

  public InputTextView_ViewBinding(InputTextView target, View source) {
    this.target = target;

    target.boardEt = Utils.findRequiredViewAsType(source, R.id.board_et, "field 'boardEt'", EditText.class);
    target.inputTextViewLl = Utils.findRequiredViewAsType(source, R.id.input_text_view_ll, "field 'inputTextViewLl'", LinearLayout.class);
    target.inputConfirmTv = Utils.findRequiredViewAsType(source, R.id.input_confirm_tv, "field 'inputConfirmTv'", TextView.class);
  }

  @Override
  public void unbind() {
    InputTextView target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boardEt = null;
    target.inputTextViewLl = null;
    target.inputConfirmTv = null;
  }
}
