/*
 * Binds the dialog_guide_image_preview layout, a RelativeLayout root with a single Banner child.
 * inflate builds the tree and bind resolves banner_view, returning the binding or throwing a
 * NullPointerException that names that id when it is absent.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;

/**
 * 图片预览弹窗
 */
public final class DialogGuideImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner bannerView;

  /**
   * The only required child is bannerView; the root is kept separately for getRoot.
   */
  private DialogGuideImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull Banner bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; attaching is explicit and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_guide_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideImagePreviewBinding bind(@NonNull View rootView) {
    // On a missing view, leave the block with its id set.
    int id;
    // With a single lookup, a failure can only ever report banner_view.
    missingId: {
      id = R.id.banner_view;
      Banner bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a RelativeLayout.
      return new DialogGuideImagePreviewBinding((RelativeLayout) rootView, bannerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
