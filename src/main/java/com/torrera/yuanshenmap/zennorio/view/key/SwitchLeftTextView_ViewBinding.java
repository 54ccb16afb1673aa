/*
 * Fills SwitchLeftTextView's image and text fields from the switch_iv and switch_text views, and
 * clears both fields on unbind.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class SwitchLeftTextView_ViewBinding implements Unbinder {
  private SwitchLeftTextView target;

  /**
   * Uses the view itself as the root to search for its child views.
   */
  public SwitchLeftTextView_ViewBinding(SwitchLeftTextView target) {
    this(target, target);
  }

  public SwitchLeftTextView_ViewBinding(SwitchLeftTextView target, View source) {
    this.target = target;

    target.mSwitchIv = Utils.findRequiredViewAsType(source, R.id.switch_iv, "field 'mSwitchIv'", ImageView.class);
    target.mSwitchText = Utils.findRequiredViewAsType(source, R.id.switch_text, "field 'mSwitchText'", TextView.class);
  }

  @Override
  public void unbind() {
    SwitchLeftTextView target = this.target;
    // A second unbind finds target already null and throws, so unbind must run only once for each
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchIv = null;
    target.mSwitchText = null;
  }
}
