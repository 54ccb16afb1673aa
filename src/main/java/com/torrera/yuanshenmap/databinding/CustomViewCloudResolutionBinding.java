/*
 * Binds the custom_view_cloud_resolution layout to its LinearLayout root and the single required
 * descendant resolution_ll. inflate produces the tree, and bind checks that one id, either
 * building the binding or throwing NullPointerException with the id's resource name.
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

public final class CustomViewCloudResolutionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved with findViewById, which also tests the root itself, so this may be the root view
   * when the root carries the id resolution_ll.
   */
  @NonNull
  public final LinearLayout resolutionLl;

  private CustomViewCloudResolutionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout resolutionLl) {
    this.rootView = rootView;
    this.resolutionLl = resolutionLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewCloudResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewCloudResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_cloud_resolution, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent must not be passed in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewCloudResolutionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.resolution_ll;
      LinearLayout resolutionLl = rootView.findViewById(id);
      if (resolutionLl == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CustomViewCloudResolutionBinding((LinearLayout) rootView, resolutionLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
