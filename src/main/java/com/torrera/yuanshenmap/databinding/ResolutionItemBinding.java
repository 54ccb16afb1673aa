/*
 * Wraps the resolution_item layout, exposing its LinearLayout root, the resolution_item_tv text
 * view and the resolution_space_view view. Both inflate overloads end in bind, which finds both
 * children in order, casts the root and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

/**
 * A view binding for a {@link LinearLayout} root tag and its child {@code id} tags.
 *
 * @see ViewBinding
 */
@SuppressWarnings("unused")
public final class ResolutionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resolutionItemTv;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View resolutionSpaceView;

  private ResolutionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView resolutionItemTv, @NonNull View resolutionSpaceView) {
    this.rootView = rootView;
    this.resolutionItemTv = resolutionItemTv;
    this.resolutionSpaceView = resolutionSpaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResolutionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view: no parent resolves layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResolutionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root view is what inflate returns. Attaching is the separate
    // step below and needs a non-null parent.
    View root = inflater.inflate(R.layout.resolution_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResolutionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.resolution_item_tv;
      TextView resolutionItemTv = rootView.findViewById(id);
      if (resolutionItemTv == null) {
        break missingId;
      }

      id = R.id.resolution_space_view;
      View resolutionSpaceView = rootView.findViewById(id);
      if (resolutionSpaceView == null) {
        break missingId;
      }

      // The root cast comes last, so a non-LinearLayout root with both children found throws
      // ClassCastException here.
      return new ResolutionItemBinding((LinearLayout) rootView, resolutionItemTv,
          resolutionSpaceView);
    }
    // Reached only when a lookup failed. The name reads like
    // com.torrera.yuanshenmap:id/resolution_item_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
