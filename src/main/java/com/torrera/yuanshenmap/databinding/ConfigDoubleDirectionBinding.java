/*
 * Holds the eight required child views of the config_double_direction layout behind a LinearLayout
 * root: two key-code TextViews, three LinearLayout containers, two RangeSelectedView controls and
 * one EditText. inflate loads the layout detached, optionally adds it to parent, and delegates to
 * bind. bind looks up each view in declaration order and builds the binding only if none is null.
 * Otherwise it throws a NullPointerException naming the first missing ID, so callers get either a
 * fully populated binding or an exception, never a partial one.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;

public final class ConfigDoubleDirectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView directionLeftKeyCode;

  @NonNull
  public final TextView directionRightKeyCode;

  @NonNull
  public final LinearLayout doubleDirectionLeftLl;

  @NonNull
  public final LinearLayout doubleDirectionRightLl;

  @NonNull
  public final LinearLayout doubleDirectionShowLl;

  @NonNull
  public final RangeSelectedView doubleTextSizeRange;

  @NonNull
  public final RangeSelectedView doubleViewRange;

  @NonNull
  public final EditText doubleViewShowEt;

  /**
   * The constructor is private, so bind is the only way to obtain an instance, and every argument
   * has already passed its null check.
   */
  private ConfigDoubleDirectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView directionLeftKeyCode, @NonNull TextView directionRightKeyCode,
      @NonNull LinearLayout doubleDirectionLeftLl, @NonNull LinearLayout doubleDirectionRightLl,
      @NonNull LinearLayout doubleDirectionShowLl, @NonNull RangeSelectedView doubleTextSizeRange,
      @NonNull RangeSelectedView doubleViewRange, @NonNull EditText doubleViewShowEt) {
    this.rootView = rootView;
    this.directionLeftKeyCode = directionLeftKeyCode;
    this.directionRightKeyCode = directionRightKeyCode;
    this.doubleDirectionLeftLl = doubleDirectionLeftLl;
    this.doubleDirectionRightLl = doubleDirectionRightLl;
    this.doubleDirectionShowLl = doubleDirectionShowLl;
    this.doubleTextSizeRange = doubleTextSizeRange;
    this.doubleViewRange = doubleViewRange;
    this.doubleViewShowEt = doubleViewShowEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigDoubleDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is built without parent layout parameters
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigDoubleDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root that bind expects; adding to
    // parent is done afterwards, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.config_double_direction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigDoubleDirectionBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last assigned value survives a break and can
    // be reported after the block.
    int id;
    missingId: {
      id = R.id.direction_left_key_code;
      TextView directionLeftKeyCode = rootView.findViewById(id);
      if (directionLeftKeyCode == null) {
        break missingId;
      }

      id = R.id.direction_right_key_code;
      TextView directionRightKeyCode = rootView.findViewById(id);
      if (directionRightKeyCode == null) {
        break missingId;
      }

      id = R.id.double_direction_left_ll;
      LinearLayout doubleDirectionLeftLl = rootView.findViewById(id);
      if (doubleDirectionLeftLl == null) {
        break missingId;
      }

      id = R.id.double_direction_right_ll;
      LinearLayout doubleDirectionRightLl = rootView.findViewById(id);
      if (doubleDirectionRightLl == null) {
        break missingId;
      }

      id = R.id.double_direction_show_ll;
      LinearLayout doubleDirectionShowLl = rootView.findViewById(id);
      if (doubleDirectionShowLl == null) {
        break missingId;
      }

      id = R.id.double_text_size_range;
      RangeSelectedView doubleTextSizeRange = rootView.findViewById(id);
      if (doubleTextSizeRange == null) {
        break missingId;
      }

      id = R.id.double_view_range;
      RangeSelectedView doubleViewRange = rootView.findViewById(id);
      if (doubleViewRange == null) {
        break missingId;
      }

      id = R.id.double_view_show_et;
      EditText doubleViewShowEt = rootView.findViewById(id);
      if (doubleViewShowEt == null) {
        break missingId;
      }

      // Casting the bound view to LinearLayout assumes the layout root is a LinearLayout; another
      // root type throws ClassCastException.
      return new ConfigDoubleDirectionBinding((LinearLayout) rootView, directionLeftKeyCode,
          directionRightKeyCode, doubleDirectionLeftLl, doubleDirectionRightLl,
          doubleDirectionShowLl, doubleTextSizeRange, doubleViewRange, doubleViewShowEt);
    }
    // For example, if double_view_range is absent, id still holds R.id.double_view_range, and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
