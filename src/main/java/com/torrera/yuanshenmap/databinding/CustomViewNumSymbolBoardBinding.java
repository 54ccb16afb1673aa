/*
 * Wraps the inflated number-symbol board layout, whose root is a FrameLayout, and exposes its two
 * required child views as final fields so callers skip repeated lookups. Either inflate overload
 * inflates the layout and hands the root to bind. bind looks up each child by ID and builds the
 * instance, and it can also be called directly on a view inflated elsewhere.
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

public final class CustomViewNumSymbolBoardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final FrameLayout flMask;

  private CustomViewNumSymbolBoardBinding(@NonNull FrameLayout rootView,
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
  public static CustomViewNumSymbolBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewNumSymbolBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view manually below makes inflate return the layout root
    // rather than the parent. The parent is still passed so the root's layout params are resolved
    // against it. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.custom_view_num_symbol_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewNumSymbolBoardBinding bind(@NonNull View rootView) {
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

      return new CustomViewNumSymbolBoardBinding((FrameLayout) rootView, contentLl, flMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
