/*
 * Finds the two message text views of KWGameToastView by id and assigns them to its fields,
 * throwing if either is missing or has the wrong type. unbind nulls both fields and throws if it
 * is called a second time.
 */
package com.torrera.yuanshenmap.fastgame.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class KWGameToastView_ViewBinding implements Unbinder {
  private KWGameToastView target;

  @UiThread
  public KWGameToastView_ViewBinding(KWGameToastView target) {
    this(target, target);
  }

  @UiThread
  public KWGameToastView_ViewBinding(KWGameToastView target, View source) {
    this.target = target;

    target.toastTv = Utils.findRequiredViewAsType(source, R.id.toast_view, "field 'toastTv'", TextView.class);
    target.cloudToastTv = Utils.findRequiredViewAsType(source, R.id.cloud_toast_view, "field 'cloudToastTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KWGameToastView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.toastTv = null;
    target.cloudToastTv = null;
  }
}
