/*
 * Assigns S3InputView's edit field, send button and close area by id lookup under a source view,
 * and clears them on unbind. The close area is looked up as a plain View without a type check,
 * while the other two must match their declared widget types.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class S3InputView_ViewBinding implements Unbinder {
  private S3InputView target;

  public S3InputView_ViewBinding(S3InputView target) {
    // Uses the view itself as the root for the id lookups.
    this(target, target);
  }

  public S3InputView_ViewBinding(S3InputView target, View source) {
    this.target = target;

    target.inputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'inputEt'", EditText.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.send_tv, "field 'sendTv'", TextView.class);
    target.inputCloseSpace = Utils.findRequiredView(source, R.id.input_close_space, "field 'inputCloseSpace'");
  }

  @Override
  public void unbind() {
    S3InputView target = this.target;
    // Fails fast on a repeated unbind, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEt = null;
    target.sendTv = null;
    target.inputCloseSpace = null;
  }
}
