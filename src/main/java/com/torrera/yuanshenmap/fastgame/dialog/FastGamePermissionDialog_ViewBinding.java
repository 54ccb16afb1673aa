/*
 * FastGamePermissionDialog_ViewBinding fills the dialog's seven view fields by id. It wires sdTv
 * and notifyTv to their @OnClick methods through DebouncingOnClickListener, and keeps those two
 * views so unbind() can remove the listeners. unbind() nulls the target fields, then the listeners
 * and the stored views. A second call throws IllegalStateException because the target reference is
 * cleared first.
 */
package com.torrera.yuanshenmap.fastgame.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class FastGamePermissionDialog_ViewBinding implements Unbinder {
  private FastGamePermissionDialog target;

  private View sdTvView;
  private View notifyTvView;

  public FastGamePermissionDialog_ViewBinding(final FastGamePermissionDialog target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvFloating = Utils.findRequiredViewAsType(source, R.id.tv_floating, "field 'tvFloating'", TextView.class);
    // Looked up once as a plain View so the same instance can be cast into the field, kept for
    // unbind, and given the click listener. The error text names both the field and the method
    // that depend on this id.
    View view = Utils.findRequiredView(source, R.id.sd_tv, "field 'sdTv' and method 'onSdTvClicked'");
    target.sdTv = Utils.castView(view, R.id.sd_tv, "field 'sdTv'", TextView.class);
    sdTvView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in the same frame as a previous
    // one, so a double tap calls onSdTvClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSdTvClicked();
      }
    });
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.notify_tv, "field 'notifyTv' and method 'onNotifyTvClicked'");
    target.notifyTv = Utils.castView(view, R.id.notify_tv, "field 'notifyTv'", TextView.class);
    notifyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotifyTvClicked();
      }
    });
    target.permissionTipsTv = Utils.findRequiredViewAsType(source, R.id.permission_tips_tv, "field 'permissionTipsTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    FastGamePermissionDialog target = this.target;
    // Fails on a repeated unbind. Clearing this.target before the fields marks the binding as
    // spent even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvFloating = null;
    target.sdTv = null;
    target.iv1 = null;
    target.notifyTv = null;
    target.permissionTipsTv = null;
    target.tipsTv = null;

    // Clears the listeners through the stored views rather than the target fields, which were just
    // set to null. This drops the listeners' references to the target.
    sdTvView.setOnClickListener(null);
    sdTvView = null;
    notifyTvView.setOnClickListener(null);
    notifyTvView = null;
  }
}
