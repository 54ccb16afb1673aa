/*
 * Wraps the custom_view_time_tips layout, whose top view must be a FrameLayout. inflate builds it,
 * bind looks up close_rl and tips_time_tv, and a binding is made only when both exist.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewTimeTipsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Final fields set once by the constructor, which bind calls only after both lookups return a
   * view.
   */
  @NonNull
  public final RelativeLayout closeRl;

  @NonNull
  public final TextView tipsTimeTv;

  private CustomViewTimeTipsBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout closeRl,
      @NonNull TextView tipsTimeTv) {
    this.rootView = rootView;
    this.closeRl = closeRl;
    this.tipsTimeTv = tipsTimeTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewTimeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater for layout params, but attachment is done by hand. With
   * attachToParent true and a null parent, addView throws.
   */
  @NonNull
  public static CustomViewTimeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_time_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewTimeTipsBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    // Each id is stored before its lookup, so when a null result breaks out, the throw below can
    // name it.
    missingId: {
      id = R.id.close_rl;
      RelativeLayout closeRl = rootView.findViewById(id);
      if (closeRl == null) {
        break missingId;
      }

      id = R.id.tips_time_tv;
      TextView tipsTimeTv = rootView.findViewById(id);
      if (tipsTimeTv == null) {
        break missingId;
      }

      return new CustomViewTimeTipsBinding((FrameLayout) rootView, closeRl, tipsTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails as a NullPointerException carrying the resource name, never as a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
