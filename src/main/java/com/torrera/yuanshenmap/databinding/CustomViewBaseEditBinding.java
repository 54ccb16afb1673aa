/*
 * Binds the custom_view_base_edit layout, a LinearLayout root with a FrameLayout and an included
 * preview section, to typed final fields. inflate creates the tree and calls bind. bind finds
 * config_fl, then finds preview_ll and wraps it with IncludePreviewBinding.bind, so the included
 * section is exposed as its own binding rather than as a raw view.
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

public final class CustomViewBaseEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout configFl;

  /**
   * Holds a nested binding, not a View. The included section's views are reached through this
   * object.
   */
  @NonNull
  public final IncludePreviewBinding previewLl;

  private CustomViewBaseEditBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout configFl,
      @NonNull IncludePreviewBinding previewLl) {
    this.rootView = rootView;
    this.configFl = configFl;
    this.previewLl = previewLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewBaseEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewBaseEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the new root is returned, then attaches it only on request; a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_view_base_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewBaseEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.config_fl;
      FrameLayout configFl = rootView.findViewById(id);
      if (configFl == null) {
        break missingId;
      }

      id = R.id.preview_ll;
      // Looked up as a plain View, because only its presence is checked here, before it is handed
      // to the nested binding.
      View previewLl = rootView.findViewById(id);
      if (previewLl == null) {
        break missingId;
      }
      // Runs only after preview_ll was found, so the missing-id path below covers config_fl and
      // preview_ll but not the views inside the included layout.
      IncludePreviewBinding binding$previewLl = IncludePreviewBinding.bind(previewLl);

      // The root must be a LinearLayout, or this cast throws after both lookups succeed.
      return new CustomViewBaseEditBinding((LinearLayout) rootView, configFl, binding$previewLl);
    }
    // id is either R.id.config_fl or R.id.preview_ll here, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
