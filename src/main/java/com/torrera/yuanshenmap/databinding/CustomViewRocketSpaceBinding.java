/*
 * Binds a layout whose only required view is its FrameLayout root. No children are looked up, so
 * the binding just gives typed access to the root. inflate builds the view and optionally attaches
 * it before handing it to bind.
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

public final class CustomViewRocketSpaceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CustomViewRocketSpaceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewRocketSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewRocketSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_rocket_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewRocketSpaceBinding bind(@NonNull View rootView) {
    // With no child lookup, nothing else would fail on null, since casting null succeeds. This
    // check keeps getRoot from returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CustomViewRocketSpaceBinding((FrameLayout) rootView);
  }
}
