/*
 * Butter Knife binding for CloudResolutionView: the constructor finds the required resolution_ll
 * LinearLayout under the source view and assigns it to the target's field, and unbind nulls that
 * field.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class CloudResolutionView_ViewBinding implements Unbinder {
  private CloudResolutionView target;

  public CloudResolutionView_ViewBinding(CloudResolutionView target) {
    this(target, target);
  }

  public CloudResolutionView_ViewBinding(CloudResolutionView target, View source) {
    this.target = target;

    target.resolutionLl = Utils.findRequiredViewAsType(source, R.id.resolution_ll, "field 'resolutionLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CloudResolutionView target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resolutionLl = null;
  }
}
