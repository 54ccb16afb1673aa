/*
 * Wraps the inflated custom_view_floating_btn layout, a FrameLayout root holding two text buttons,
 * a LinearLayout and an image, so callers reach those views through fields instead of repeated
 * lookups. Either inflate overload creates the view tree and passes it to bind, which resolves
 * every child by id and builds the instance. bind can also be called directly on a tree inflated
 * elsewhere.
 */
package com.ixvozo.kwgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvozo.kwgame.R;

/**
 * 该文件是自动生成的，请勿修改
 * 原始文件 layout/custom_view_floating_btn.xml
 */
public final class CustomViewFloatingBtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnExit;

  @NonNull
  public final TextView btnFeedback;

  @NonNull
  public final LinearLayout floatingView;

  @NonNull
  public final ImageView logo;

  private CustomViewFloatingBtnBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnExit, @NonNull TextView btnFeedback,
      @NonNull LinearLayout floatingView, @NonNull ImageView logo) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnFeedback = btnFeedback;
    this.floatingView = floatingView;
    this.logo = logo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewFloatingBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewFloatingBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, but passing parent still lets it create layout params for
    // the root. Attaching is then done by hand, so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.custom_view_floating_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewFloatingBtnBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check, so breaking out leaves id naming the first
    // absent view, and the exception below reports that resource name.
    missingId: {
      id = R.id.btn_exit;
      TextView btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      TextView btnFeedback = rootView.findViewById(id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.floating_view;
      LinearLayout floatingView = rootView.findViewById(id);
      if (floatingView == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, otherwise this cast throws ClassCastException.
      return new CustomViewFloatingBtnBinding((FrameLayout) rootView, btnExit, btnFeedback,
          floatingView, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
