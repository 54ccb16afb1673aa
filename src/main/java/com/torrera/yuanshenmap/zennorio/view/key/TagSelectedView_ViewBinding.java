/*
 * Butter Knife binding for TagSelectedView: it looks up the title text and the tag row under a
 * source view, assigns them to the target's fields, and unbind clears them so a second call
 * throws.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class TagSelectedView_ViewBinding implements Unbinder {
  private TagSelectedView target;

  public TagSelectedView_ViewBinding(TagSelectedView target) {
    this(target, target);
  }

  public TagSelectedView_ViewBinding(TagSelectedView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when no view has the id or the view has another type, and it
    // names the field in its error message.
    target.mDoubleSelectedTitle = Utils.findRequiredViewAsType(source, R.id.double_selected_title, "field 'mDoubleSelectedTitle'", TextView.class);
    target.mSelectedLl = Utils.findRequiredViewAsType(source, R.id.selected_ll, "field 'mSelectedLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TagSelectedView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoubleSelectedTitle = null;
    target.mSelectedLl = null;
  }
}
