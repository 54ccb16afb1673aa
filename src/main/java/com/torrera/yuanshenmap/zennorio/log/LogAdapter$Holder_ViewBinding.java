/*
 * Binds the title_tv view from a row layout into LogAdapter.Holder.mTitleTv and nulls it again on
 * unbind.
 */
package com.torrera.yuanshenmap.zennorio.log;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class LogAdapter$Holder_ViewBinding implements Unbinder {
  private LogAdapter.Holder target;

  public LogAdapter$Holder_ViewBinding(LogAdapter.Holder target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LogAdapter.Holder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
  }
}
