/*
 * Binds FloatingView's floatingIv field to the view with id floating_iv, and clears it again when
 * unbind is called. unbind works once: a second call throws IllegalStateException.
 */
package com.torrera.yuanshenmap.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class FloatingView_ViewBinding implements Unbinder {
  private FloatingView target;

  public FloatingView_ViewBinding(FloatingView target) {
    // With no separate source, the target view itself is searched for the child.
    this(target, target);
  }

  public FloatingView_ViewBinding(FloatingView target, View source) {
    this.target = target;

    // The lookup fails with an exception if the view is absent or is not an ImageView.
    target.floatingIv = Utils.findRequiredViewAsType(source, R.id.floating_iv, "field 'floatingIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    FloatingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingIv = null;
  }
}
