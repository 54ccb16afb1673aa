/*
 * Binds the custom_view_image_preview layout, a ConstraintLayout root with one required Banner
 * child, either by inflating it or by binding an existing root.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;

public final class CustomViewImagePreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner bannerView;

  private CustomViewImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Banner bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, comes back for bind.
    View root = inflater.inflate(R.layout.custom_view_image_preview, parent, false);
    // Needs a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // With only banner_view to check, a break here always reports banner_view in the exception
    // below.
    missingId: {
      id = R.id.banner_view;
      Banner bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CustomViewImagePreviewBinding((ConstraintLayout) rootView, bannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
