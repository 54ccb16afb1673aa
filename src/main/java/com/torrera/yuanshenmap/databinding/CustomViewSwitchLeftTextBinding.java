/*
 * Wraps the custom_view_switch_left_text layout, which has a LinearLayout top view. inflate builds
 * it, and bind finds switch_iv and switch_text and passes them to the private constructor, so both
 * public fields are non-null.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewSwitchLeftTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final and assigned only by the constructor, after bind has found the view.
   */
  @NonNull
  public final ImageView switchIv;

  @NonNull
  public final TextView switchText;

  private CustomViewSwitchLeftTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView switchIv, @NonNull TextView switchText) {
    this.rootView = rootView;
    this.switchIv = switchIv;
    this.switchText = switchText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSwitchLeftTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against the parent without attaching and is added by hand when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static CustomViewSwitchLeftTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_switch_left_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSwitchLeftTextBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in the order written. If switch_iv is missing, switch_text is never searched and
    // the message names switch_iv.
    missingId: {
      id = R.id.switch_iv;
      ImageView switchIv = rootView.findViewById(id);
      if (switchIv == null) {
        break missingId;
      }

      id = R.id.switch_text;
      TextView switchText = rootView.findViewById(id);
      if (switchText == null) {
        break missingId;
      }

      return new CustomViewSwitchLeftTextBinding((LinearLayout) rootView, switchIv, switchText);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName expands it
    // to a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
