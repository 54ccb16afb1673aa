/*
 * Fills the five @BindView fields of a ChangKeyBtn by looking up each id in a source view, and
 * nulls them again in unbind. The one-argument constructor uses the button itself as the source,
 * so every id must exist in its inflated layout. A view that is absent or of the wrong type makes
 * findRequiredViewAsType throw.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.changkey;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class ChangKeyBtn_ViewBinding implements Unbinder {
  private ChangKeyBtn target;

  public ChangKeyBtn_ViewBinding(ChangKeyBtn target) {
    this(target, target);
  }

  public ChangKeyBtn_ViewBinding(ChangKeyBtn target, View source) {
    this.target = target;

    target.leftChangeKeyText = Utils.findRequiredViewAsType(source, R.id.left_chang_key_text, "field 'leftChangeKeyText'", TextView.class);
    target.rightChangeKeyText = Utils.findRequiredViewAsType(source, R.id.right_chang_key_text, "field 'rightChangeKeyText'", TextView.class);
    target.changKeyLl = Utils.findRequiredViewAsType(source, R.id.view_chang_key_ll, "field 'changKeyLl'", LinearLayout.class);
    target.leftLl = Utils.findRequiredViewAsType(source, R.id.left_chang_key_ll, "field 'leftLl'", LinearLayout.class);
    target.rightLl = Utils.findRequiredViewAsType(source, R.id.right_chang_key_ll, "field 'rightLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChangKeyBtn target = this.target;
    // target is nulled on the first unbind, so a second unbind on the same binding throws instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftChangeKeyText = null;
    target.rightChangeKeyText = null;
    target.changKeyLl = null;
    target.leftLl = null;
    target.rightLl = null;
  }
}
