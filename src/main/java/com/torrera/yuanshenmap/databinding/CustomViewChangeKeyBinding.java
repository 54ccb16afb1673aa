/*
 * Binds the custom_view_change_key layout to typed, final references: the root LinearLayout plus
 * five required descendants, two TextViews and three LinearLayouts. Both inflate overloads end in
 * bind, which looks up each view once. bind either returns a fully populated binding or throws, so
 * a caller never holds one with a null field.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewChangeKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout leftChangKeyLl;

  @NonNull
  public final TextView leftChangKeyText;

  @NonNull
  public final LinearLayout rightChangKeyLl;

  @NonNull
  public final TextView rightChangKeyText;

  @NonNull
  public final LinearLayout viewChangKeyLl;

  private CustomViewChangeKeyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout leftChangKeyLl, @NonNull TextView leftChangKeyText,
      @NonNull LinearLayout rightChangKeyLl, @NonNull TextView rightChangKeyText,
      @NonNull LinearLayout viewChangKeyLl) {
    this.rootView = rootView;
    this.leftChangKeyLl = leftChangKeyLl;
    this.leftChangKeyText = leftChangKeyText;
    this.rightChangKeyLl = rightChangKeyLl;
    this.rightChangKeyText = rightChangKeyText;
    this.viewChangKeyLl = viewChangKeyLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewChangeKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // until the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewChangeKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the inflated root that bind needs. Passing parent still lets the root's layout
    // params be built for that parent.
    View root = inflater.inflate(R.layout.custom_view_change_key, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewChangeKeyBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.left_chang_key_ll;
      LinearLayout leftChangKeyLl = rootView.findViewById(id);
      if (leftChangKeyLl == null) {
        break missingId;
      }

      id = R.id.left_chang_key_text;
      TextView leftChangKeyText = rootView.findViewById(id);
      if (leftChangKeyText == null) {
        break missingId;
      }

      id = R.id.right_chang_key_ll;
      LinearLayout rightChangKeyLl = rootView.findViewById(id);
      if (rightChangKeyLl == null) {
        break missingId;
      }

      id = R.id.right_chang_key_text;
      TextView rightChangKeyText = rootView.findViewById(id);
      if (rightChangKeyText == null) {
        break missingId;
      }

      id = R.id.view_chang_key_ll;
      LinearLayout viewChangKeyLl = rootView.findViewById(id);
      if (viewChangKeyLl == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a LinearLayout; any other root type
      // throws ClassCastException here, after all five lookups have succeeded.
      return new CustomViewChangeKeyBinding((LinearLayout) rootView, leftChangKeyLl,
          leftChangKeyText, rightChangKeyLl, rightChangKeyText, viewChangKeyLl);
    }
    // Lookups run in field order, so only the first absent id is reported. For example, if
    // left_chang_key_ll is found but left_chang_key_text is not, the message names
    // left_chang_key_text in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
