/*
 * Binds the floating_layout layout, a LinearLayout holding two images, floatingIv and
 * closeFloatingIv. inflate creates the tree, and bind checks both ids and throws on the first
 * missing one, so callers can use both fields without null checks.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class FloatingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeFloatingIv;

  @NonNull
  public final ImageView floatingIv;

  private FloatingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeFloatingIv, @NonNull ImageView floatingIv) {
    this.rootView = rootView;
    this.closeFloatingIv = closeFloatingIv;
    this.floatingIv = floatingIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false keeps the layout params the parent would give, while
    // attaching is left to the addView below and done only on request.
    View root = inflater.inflate(R.layout.floating_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup runs before floatingIv, so if both are missing the exception names
      // close_floating_iv.
      ImageView closeFloatingIv = (ImageView) rootView.findViewById(R.id.close_floating_iv);
      if (closeFloatingIv == null) {
        id = R.id.close_floating_iv;
        break missingId;
      }
      ImageView floatingIv = (ImageView) rootView.findViewById(R.id.floating_iv);
      if (floatingIv == null) {
        id = R.id.floating_iv;
        break missingId;
      }
      return new FloatingLayoutBinding((LinearLayout) rootView, closeFloatingIv, floatingIv);
    }
    // Resolves the id to its full resource name for the message, which requires the id to exist in
    // the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
