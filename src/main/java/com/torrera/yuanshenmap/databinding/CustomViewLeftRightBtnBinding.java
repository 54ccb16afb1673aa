/*
 * Binds the custom_view_left_right_btn layout: a LinearLayout root with three LinearLayout
 * containers and two text views, exposed as public final fields. inflate builds the view tree
 * without attaching it and hands the root to bind. bind looks up five ids in a fixed order and
 * builds the holder only when all are present. Otherwise it throws a NullPointerException naming
 * the first id it could not find.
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

public final class CustomViewLeftRightBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Left and right are each bound as a container plus a separate text view. Callers can therefore
   * reach the text without searching inside the container.
   */
  @NonNull
  public final LinearLayout leftKeyLl;

  @NonNull
  public final TextView leftKeyText;

  @NonNull
  public final LinearLayout rightKeyLl;

  @NonNull
  public final TextView rightKeyText;

  @NonNull
  public final LinearLayout viewKeyLl;

  private CustomViewLeftRightBtnBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout leftKeyLl, @NonNull TextView leftKeyText,
      @NonNull LinearLayout rightKeyLl, @NonNull TextView rightKeyText,
      @NonNull LinearLayout viewKeyLl) {
    this.rootView = rootView;
    this.leftKeyLl = leftKeyLl;
    this.leftKeyText = leftKeyText;
    this.rightKeyLl = rightKeyLl;
    this.rightKeyText = rightKeyText;
    this.viewKeyLl = viewKeyLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewLeftRightBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewLeftRightBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that inflate returns this layout's root instead of the parent. The
    // root still gets layout params from a non-null parent. The explicit addView attaches it and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_view_left_right_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewLeftRightBtnBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks follow the field order: left container, left text, right container, right text,
      // view_key_ll. If right_key_text and view_key_ll are both missing, right_key_text is
      // reported.
      id = R.id.left_key_ll;
      LinearLayout leftKeyLl = rootView.findViewById(id);
      if (leftKeyLl == null) {
        break missingId;
      }

      id = R.id.left_key_text;
      TextView leftKeyText = rootView.findViewById(id);
      if (leftKeyText == null) {
        break missingId;
      }

      id = R.id.right_key_ll;
      LinearLayout rightKeyLl = rootView.findViewById(id);
      if (rightKeyLl == null) {
        break missingId;
      }

      id = R.id.right_key_text;
      TextView rightKeyText = rootView.findViewById(id);
      if (rightKeyText == null) {
        break missingId;
      }

      id = R.id.view_key_ll;
      LinearLayout viewKeyLl = rootView.findViewById(id);
      if (viewKeyLl == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups succeed. A root of another
      // type raises ClassCastException at this point.
      return new CustomViewLeftRightBtnBinding((LinearLayout) rootView, leftKeyLl, leftKeyText,
          rightKeyLl, rightKeyText, viewKeyLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
