/*
 * Binds the custom_view_kwgame_toast layout: a RelativeLayout root with two text views. inflate
 * builds the tree without attaching it, optionally adds it to the parent, and passes it to bind.
 * bind finds both text views by id before building the holder. If either is absent, it throws a
 * NullPointerException naming that id.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewKwgameToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cloudToastView;

  @NonNull
  public final TextView toastView;

  private CustomViewKwgameToastBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cloudToastView, @NonNull TextView toastView) {
    this.rootView = rootView;
    this.cloudToastView = cloudToastView;
    this.toastView = toastView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewKwgameToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewKwgameToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, so bind receives it even when a parent
    // is given. Attachment then happens through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_view_kwgame_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewKwgameToastBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // cloud_toast_view is checked first, so if both ids are missing the message names
      // cloud_toast_view.
      id = R.id.cloud_toast_view;
      TextView cloudToastView = rootView.findViewById(id);
      if (cloudToastView == null) {
        break missingId;
      }

      id = R.id.toast_view;
      TextView toastView = rootView.findViewById(id);
      if (toastView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after both lookups succeed.
      return new CustomViewKwgameToastBinding((RelativeLayout) rootView, cloudToastView, toastView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
