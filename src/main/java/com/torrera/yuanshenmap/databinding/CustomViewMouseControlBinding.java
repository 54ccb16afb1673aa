/*
 * Wraps the custom_view_mouse_control layout, whose FrameLayout root is the only view exposed. No
 * child is looked up by id. inflate builds the tree, optionally adds it to the parent, and passes
 * it to bind, which only checks for null and casts.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewMouseControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CustomViewMouseControlBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewMouseControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewMouseControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is this layout's root. Attaching is left to
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_view_mouse_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewMouseControlBinding bind(@NonNull View rootView) {
    // Since there are no children to look up, this null check is the only failure path besides the
    // cast. It throws a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CustomViewMouseControlBinding((FrameLayout) rootView);
  }
}
