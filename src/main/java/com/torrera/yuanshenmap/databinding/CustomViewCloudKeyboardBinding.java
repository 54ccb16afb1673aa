/*
 * Binds the custom_view_cloud_keyboard layout to its FrameLayout root plus two required
 * descendants, content_ll and fl_mask. inflate hands the new tree to bind, which returns a binding
 * only when both ids resolve and otherwise throws NullPointerException naming the absent one.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewCloudKeyboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final FrameLayout flMask;

  private CustomViewCloudKeyboardBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentLl, @NonNull FrameLayout flMask) {
    this.rootView = rootView;
    this.contentLl = contentLl;
    this.flMask = flMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewCloudKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form never attaches, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewCloudKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root, which bind and its root cast
    // depend on.
    View root = inflater.inflate(R.layout.custom_view_cloud_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewCloudKeyboardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.content_ll;
      LinearLayout contentLl = rootView.findViewById(id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.fl_mask;
      FrameLayout flMask = rootView.findViewById(id);
      if (flMask == null) {
        break missingId;
      }

      // content_ll is checked first, so if both views are missing the error names content_ll, not
      // fl_mask.
      return new CustomViewCloudKeyboardBinding((FrameLayout) rootView, contentLl, flMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
