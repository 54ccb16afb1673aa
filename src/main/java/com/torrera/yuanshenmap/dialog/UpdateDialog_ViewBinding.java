/*
 * The constructor fills UpdateDialog's four view fields from the source view. unbind nulls them
 * again, so the dialog drops its view references. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.torrera.yuanshenmap.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

/**
 * Finds each view of the dialog by id. A required lookup throws, naming the field, if the view is
 * missing or has another type.
 */
public class UpdateDialog_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check in unbind relies on this.
   */
  private UpdateDialog target;

  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    target.updateTv = Utils.findRequiredViewAsType(source, R.id.update_btn, "field 'updateTv'", TextView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.jumpUpdateTv = Utils.findRequiredViewAsType(source, R.id.jump_update_tv, "field 'jumpUpdateTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    target.updateTv = null;
    target.closeIv = null;
    target.contentTv = null;
    target.jumpUpdateTv = null;
  }
}
