/*
 * Binds the dialog_input layout, a LinearLayout root with a text input field and a send label.
 * inflate creates the tree and delegates to bind. bind returns a binding with both views resolved,
 * or throws naming the first missing id.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputEt;

  /**
   * Typed as the library's MediumBoldTextView, so the view declared under send_tv must be of that
   * class for the lookup to assign.
   */
  @NonNull
  public final MediumBoldTextView sendTv;

  private DialogInputBinding(@NonNull LinearLayout rootView, @NonNull EditText inputEt,
      @NonNull MediumBoldTextView sendTv) {
    this.rootView = rootView;
    this.inputEt = inputEt;
    this.sendTv = sendTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root pointing at the layout's top view; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // input_et is checked before send_tv, so when both are missing the message names input_et.
    missingId: {
      id = R.id.input_et;
      EditText inputEt = rootView.findViewById(id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.send_tv;
      MediumBoldTextView sendTv = rootView.findViewById(id);
      if (sendTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogInputBinding((LinearLayout) rootView, inputEt, sendTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
