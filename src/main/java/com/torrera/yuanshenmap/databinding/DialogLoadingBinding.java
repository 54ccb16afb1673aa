/*
 * Binds the dialog_loading layout, a RelativeLayout root holding an image and a nested
 * RelativeLayout. inflate builds the tree and delegates to bind. bind looks up loading_iv, then
 * loading_rl, and returns the binding or throws a NullPointerException naming whichever is missing
 * first.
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

/**
 * 加载中
 */
public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loadingIv;

  /**
   * This view is looked up by id, unlike rootView. findViewById also matches the root itself, so
   * it can be the same object as the root if the root carries the loading_rl id.
   */
  @NonNull
  public final RelativeLayout loadingRl;

  private DialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView loadingIv,
      @NonNull RelativeLayout loadingRl) {
    this.rootView = rootView;
    this.loadingIv = loadingIv;
    this.loadingRl = loadingRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the returned view is the layout root; the parent, when given, only
    // shapes its layout params until addView runs.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // loading_iv is checked first, so a layout missing both ids reports loading_iv.
    missingId: {
      id = R.id.loading_iv;
      ImageView loadingIv = rootView.findViewById(id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.loading_rl;
      RelativeLayout loadingRl = rootView.findViewById(id);
      if (loadingRl == null) {
        break missingId;
      }

      // A root other than RelativeLayout throws ClassCastException at this cast.
      return new DialogLoadingBinding((RelativeLayout) rootView, loadingIv, loadingRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
