/*
 * Assigns PingView's three readout fields by id lookup under a source view, and nulls them on
 * unbind. Each lookup requires the id to exist with the expected type. After unbind, the binding
 * refuses a second unbind.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class PingView_ViewBinding implements Unbinder {
  private PingView target;

  public PingView_ViewBinding(PingView target) {
    // Uses the view as its own lookup root.
    this(target, target);
  }

  public PingView_ViewBinding(PingView target, View source) {
    this.target = target;

    target.pingTv = Utils.findRequiredViewAsType(source, R.id.ping_tv, "field 'pingTv'", TextView.class);
    target.lostTv = Utils.findRequiredViewAsType(source, R.id.ping_lost_pkg_status_tv, "field 'lostTv'", TextView.class);
    target.tvNetSpeed = Utils.findRequiredViewAsType(source, R.id.net_speed_tv, "field 'tvNetSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    PingView target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pingTv = null;
    target.lostTv = null;
    target.tvNetSpeed = null;
  }
}
