/*
 * Wraps the preview_item layout, whose root is a RelativeLayout rather than a LinearLayout, and
 * exposes the image_iv image view. Both inflate overloads end in bind, which does the lookup and
 * the cast.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

@SuppressWarnings("unused")
public final class PreviewItemBinding implements ViewBinding {
  /**
   * Typed RelativeLayout to match the narrower return type of getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageIv;

  private PreviewItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageIv) {
    this.rootView = rootView;
    this.imageIv = imageIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. The view joins it below only if
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // With one lookup, id always holds R.id.image_iv when the break is taken.
      id = R.id.image_iv;
      ImageView imageIv = rootView.findViewById(id);
      if (imageIv == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout throws ClassCastException here.
      return new PreviewItemBinding((RelativeLayout) rootView, imageIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name, such as com.torrera.yuanshenmap:id/image_iv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
