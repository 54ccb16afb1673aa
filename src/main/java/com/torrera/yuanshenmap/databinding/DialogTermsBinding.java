/*
 * Binds the dialog_terms layout, a ConstraintLayout holding a title, a message, a terms text and
 * two ShapeTextView buttons for cancel and confirm. inflate creates the tree, and bind resolves
 * the five children by id in declaration order, throwing NullPointerException that names the first
 * absent id. On success every field refers to a view inside the inflated root.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.view.ShapeTextView;

public final class DialogTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Together with dialogTermsTvOk, this field is a ShapeTextView, while the other three text
   * fields only need to be TextViews.
   */
  @NonNull
  public final ShapeTextView dialogTermsTvCancel;

  @NonNull
  public final TextView dialogTermsTvMsg;

  @NonNull
  public final ShapeTextView dialogTermsTvOk;

  @NonNull
  public final TextView dialogTermsTvTermsText;

  @NonNull
  public final TextView dialogTermsTvTitle;

  private DialogTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView dialogTermsTvCancel, @NonNull TextView dialogTermsTvMsg,
      @NonNull ShapeTextView dialogTermsTvOk, @NonNull TextView dialogTermsTvTermsText,
      @NonNull TextView dialogTermsTvTitle) {
    this.rootView = rootView;
    this.dialogTermsTvCancel = dialogTermsTvCancel;
    this.dialogTermsTvMsg = dialogTermsTvMsg;
    this.dialogTermsTvOk = dialogTermsTvOk;
    this.dialogTermsTvTermsText = dialogTermsTvTermsText;
    this.dialogTermsTvTitle = dialogTermsTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root; the caller must add getRoot to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the null check: a null result passes the cast and is caught below,
      // while a view of another class throws ClassCastException.
      ShapeTextView dialogTermsTvCancel = (ShapeTextView) rootView.findViewById(R.id.dialog_terms_tv_cancel);
      if (dialogTermsTvCancel == null) {
        id = R.id.dialog_terms_tv_cancel;
        break missingId;
      }
      TextView dialogTermsTvMsg = (TextView) rootView.findViewById(R.id.dialog_terms_tv_msg);
      if (dialogTermsTvMsg == null) {
        id = R.id.dialog_terms_tv_msg;
        break missingId;
      }
      ShapeTextView dialogTermsTvOk = (ShapeTextView) rootView.findViewById(R.id.dialog_terms_tv_ok);
      if (dialogTermsTvOk == null) {
        id = R.id.dialog_terms_tv_ok;
        break missingId;
      }
      TextView dialogTermsTvTermsText = (TextView) rootView.findViewById(R.id.dialog_terms_tv_terms_text);
      if (dialogTermsTvTermsText == null) {
        id = R.id.dialog_terms_tv_terms_text;
        break missingId;
      }
      TextView dialogTermsTvTitle = (TextView) rootView.findViewById(R.id.dialog_terms_tv_title);
      if (dialogTermsTvTitle == null) {
        id = R.id.dialog_terms_tv_title;
        break missingId;
      }
      // Constructor arguments follow the same alphabetical order as the lookups. Swapping two
      // TextView arguments would still compile but would bind the wrong views.
      return new DialogTermsBinding((ConstraintLayout) rootView, dialogTermsTvCancel,
          dialogTermsTvMsg, dialogTermsTvOk, dialogTermsTvTermsText, dialogTermsTvTitle);
    }
    // Reached only through a break with id set; the id is turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
