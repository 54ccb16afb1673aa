/*
 * Binds the custom_view_input_text layout, a FrameLayout root holding an EditText, a TextView and
 * a LinearLayout, to final fields. inflate builds and optionally attaches the tree, and bind
 * checks the three IDs in order, throwing with the name of the first missing one.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewInputTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText boardEt;

  @NonNull
  public final TextView inputConfirmTv;

  @NonNull
  public final LinearLayout inputTextViewLl;

  private CustomViewInputTextBinding(@NonNull FrameLayout rootView, @NonNull EditText boardEt,
      @NonNull TextView inputConfirmTv, @NonNull LinearLayout inputTextViewLl) {
    this.rootView = rootView;
    this.boardEt = boardEt;
    this.inputConfirmTv = inputConfirmTv;
    this.inputTextViewLl = inputTextViewLl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so this returns the layout root that bind casts to
    // FrameLayout.
    View root = inflater.inflate(R.layout.custom_view_input_text, parent, false);
    // A null parent with true fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewInputTextBinding bind(@NonNull View rootView) {
    int id;
    // Example: if input_confirm_tv is absent, board_et is found first, id becomes
    // R.id.input_confirm_tv, and the break sends that ID to the error; input_text_view_ll is never
    // checked.
    missingId: {
      id = R.id.board_et;
      EditText boardEt = rootView.findViewById(id);
      if (boardEt == null) {
        break missingId;
      }

      id = R.id.input_confirm_tv;
      TextView inputConfirmTv = rootView.findViewById(id);
      if (inputConfirmTv == null) {
        break missingId;
      }

      id = R.id.input_text_view_ll;
      LinearLayout inputTextViewLl = rootView.findViewById(id);
      if (inputTextViewLl == null) {
        break missingId;
      }

      return new CustomViewInputTextBinding((FrameLayout) rootView, boardEt, inputConfirmTv,
          inputTextViewLl);
    }
    // Turns the ID into package:type/entry text so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
