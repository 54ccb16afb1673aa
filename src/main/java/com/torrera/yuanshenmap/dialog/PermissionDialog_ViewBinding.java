/*
 * Connects PermissionDialog's view fields to views in an inflated layout and clears them again
 * later. The constructor looks up each id in source and assigns the view with its required type.
 * unbind sets the same seven fields to null. While the fields are bound, PermissionDialog's null
 * check on floatingTv passes; after unbind, its show method returns early.
 */
package com.torrera.yuanshenmap.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class PermissionDialog_ViewBinding implements Unbinder {
  private PermissionDialog target;

  public PermissionDialog_ViewBinding(PermissionDialog target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.floatingTv = Utils.findRequiredViewAsType(source, R.id.floating_tv, "field 'floatingTv'", TextView.class);
    target.notifyTv = Utils.findRequiredViewAsType(source, R.id.notify_tv, "field 'notifyTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    target.permissionTipsTv = Utils.findRequiredViewAsType(source, R.id.permission_tips_tv, "field 'permissionTipsTv'", TextView.class);
    target.floatingPermissionTv = Utils.findRequiredViewAsType(source, R.id.floating_permission_tv, "field 'floatingPermissionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PermissionDialog target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.iv1 = null;
    target.floatingTv = null;
    target.notifyTv = null;
    target.tipsTv = null;
    target.permissionTipsTv = null;
    target.floatingPermissionTv = null;
  }
}
