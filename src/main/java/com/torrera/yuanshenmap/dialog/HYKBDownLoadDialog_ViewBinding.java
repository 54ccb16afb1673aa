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
public class HYKBDownLoadDialog_ViewBinding implements Unbinder {
  private HYKBDownLoadDialog target;

  public HYKBDownLoadDialog_ViewBinding(HYKBDownLoadDialog target, View source) {
    this.target = target;

    target.startDown = Utils.findRequiredViewAsType(source, R.id.start_down, "field 'startDown'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'close'", ImageView.class);
  }

  @Override
  public void unbind() {
    HYKBDownLoadDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startDown = null;
    target.contentTv = null;
    target.close = null;
  }
}
