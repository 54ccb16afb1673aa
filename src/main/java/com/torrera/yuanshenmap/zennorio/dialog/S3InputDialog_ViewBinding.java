/*
 * Binds the input field and send button of an S3InputDialog by view id and clears both on unbind;
 * a missing or wrongly typed view throws at bind time.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class S3InputDialog_ViewBinding implements Unbinder {
  private S3InputDialog target;

  public S3InputDialog_ViewBinding(S3InputDialog target, View source) {
    this.target = target;

    target.inputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'inputEt'", EditText.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'sendTv'", TextView.class);
  }

  @Override
  public void unbind() {
    S3InputDialog target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEt = null;
    target.sendTv = null;
  }
}
