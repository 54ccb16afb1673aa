/*
 * Binds the config_left_right_btn layout, whose LinearLayout root must contain two
 * RangeSelectedView children found under the IDs left_right_key_text_size_range and
 * left_right_key_view_range. inflate loads the layout and calls bind, which resolves both views
 * and builds the binding, or throws a NullPointerException naming the first ID not found.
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
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;

public final class ConfigLeftRightBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RangeSelectedView leftRightKeyTextSizeRange;

  @NonNull
  public final RangeSelectedView leftRightKeyViewRange;

  private ConfigLeftRightBtnBinding(@NonNull LinearLayout rootView,
      @NonNull RangeSelectedView leftRightKeyTextSizeRange,
      @NonNull RangeSelectedView leftRightKeyViewRange) {
    this.rootView = rootView;
    this.leftRightKeyTextSizeRange = leftRightKeyTextSizeRange;
    this.leftRightKeyViewRange = leftRightKeyViewRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigLeftRightBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached binding; the root has no parent layout parameters until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigLeftRightBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.config_left_right_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigLeftRightBtnBinding bind(@NonNull View rootView) {
    int id;
    // With only two lookups, a failure names left_right_key_text_size_range if that is missing,
    // even when both are missing.
    missingId: {
      id = R.id.left_right_key_text_size_range;
      RangeSelectedView leftRightKeyTextSizeRange = rootView.findViewById(id);
      if (leftRightKeyTextSizeRange == null) {
        break missingId;
      }

      id = R.id.left_right_key_view_range;
      RangeSelectedView leftRightKeyViewRange = rootView.findViewById(id);
      if (leftRightKeyViewRange == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout.
      return new ConfigLeftRightBtnBinding((LinearLayout) rootView, leftRightKeyTextSizeRange,
          leftRightKeyViewRange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
