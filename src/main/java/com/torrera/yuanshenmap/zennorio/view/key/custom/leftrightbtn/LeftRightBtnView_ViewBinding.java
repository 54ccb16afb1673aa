/*
 * Looks up the five child views of a LeftRightBtnView by ID in the constructor and clears them
 * again in unbind. findRequiredViewAsType throws, naming the field, if an ID is missing or has the
 * wrong type. unbind may succeed only once.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.leftrightbtn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class LeftRightBtnView_ViewBinding implements Unbinder {
  private LeftRightBtnView target;

  public LeftRightBtnView_ViewBinding(LeftRightBtnView target) {
    // With one argument, the view itself is the root searched for the IDs.
    this(target, target);
  }

  public LeftRightBtnView_ViewBinding(LeftRightBtnView target, View source) {
    this.target = target;

    target.leftKeyText = Utils.findRequiredViewAsType(source, R.id.left_key_text, "field 'leftKeyText'", TextView.class);
    target.rightKeyText = Utils.findRequiredViewAsType(source, R.id.right_key_text, "field 'rightKeyText'", TextView.class);
    target.KeyLl = Utils.findRequiredViewAsType(source, R.id.view_key_ll, "field 'KeyLl'", LinearLayout.class);
    target.leftLl = Utils.findRequiredViewAsType(source, R.id.left_key_ll, "field 'leftLl'", LinearLayout.class);
    target.rightLl = Utils.findRequiredViewAsType(source, R.id.right_key_ll, "field 'rightLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeftRightBtnView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a second unbind hit the exception above.
    this.target = null;

    target.leftKeyText = null;
    target.rightKeyText = null;
    target.KeyLl = null;
    target.leftLl = null;
    target.rightLl = null;
  }
}
