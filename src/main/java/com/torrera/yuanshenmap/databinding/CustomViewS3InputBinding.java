/*
 * Binds the text input bar layout: a LinearLayout root with a plain View, an EditText and a
 * MediumBoldTextView. inflate builds and optionally attaches the tree, then bind resolves the
 * three children by ID. bind returns a binding only when all three are present; any missing one
 * produces a NullPointerException naming it.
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

public final class CustomViewS3InputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View inputCloseSpace;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final MediumBoldTextView sendTv;

  private CustomViewS3InputBinding(@NonNull LinearLayout rootView, @NonNull View inputCloseSpace,
      @NonNull EditText inputEt, @NonNull MediumBoldTextView sendTv) {
    this.rootView = rootView;
    this.inputCloseSpace = inputCloseSpace;
    this.inputEt = inputEt;
    this.sendTv = sendTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewS3InputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewS3InputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching below keeps attachment explicit. When attachToParent is true,
    // the parent argument must not be null.
    View root = inflater.inflate(R.layout.custom_view_s3_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewS3InputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input_close_space;
      View inputCloseSpace = rootView.findViewById(id);
      if (inputCloseSpace == null) {
        break missingId;
      }

      id = R.id.input_et;
      EditText inputEt = rootView.findViewById(id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.send_tv;
      // Typed as MediumBoldTextView, so the view under send_tv must be that class or a subclass,
      // or the assignment throws ClassCastException.
      MediumBoldTextView sendTv = rootView.findViewById(id);
      if (sendTv == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to succeed.
      return new CustomViewS3InputBinding((LinearLayout) rootView, inputCloseSpace, inputEt, sendTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
