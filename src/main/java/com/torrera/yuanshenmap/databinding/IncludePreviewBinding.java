/*
 * Wraps the include_preview layout, whose LinearLayout root is itself the previewLl view, so bind
 * does no id lookups at all.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class IncludePreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout previewLl;

  private IncludePreviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout previewLl) {
    this.rootView = rootView;
    this.previewLl = previewLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePreviewBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only null guard. A null
    // rootView throws NullPointerException with the message rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // previewLl and getRoot are the same object, and a root of another type throws
    // ClassCastException here.
    LinearLayout previewLl = (LinearLayout) rootView;

    return new IncludePreviewBinding((LinearLayout) rootView, previewLl);
  }
}
