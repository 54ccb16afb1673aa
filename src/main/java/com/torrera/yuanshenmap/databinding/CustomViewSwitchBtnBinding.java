/*
 * Wraps the custom_view_switch_btn layout, whose top view must be a RelativeLayout. inflate builds
 * it, and bind looks up switch_rl and switch_tv, constructing the binding only when both are
 * found.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewSwitchBtnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * findViewById also checks the root itself, so if the root carries the id switch_rl, this is the
   * same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout switchRl;

  @NonNull
  public final TextView switchTv;

  private CustomViewSwitchBtnBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout switchRl, @NonNull TextView switchTv) {
    this.rootView = rootView;
    this.switchRl = switchRl;
    this.switchTv = switchTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSwitchBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, or addView throws. The parent is still given to
   * the inflater for layout params.
   */
  @NonNull
  public static CustomViewSwitchBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_switch_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSwitchBtnBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    // The first lookup that returns null breaks out here and skips the constructor; id then names
    // it in the exception thrown after the block.
    missingId: {
      id = R.id.switch_rl;
      RelativeLayout switchRl = rootView.findViewById(id);
      if (switchRl == null) {
        break missingId;
      }

      id = R.id.switch_tv;
      TextView switchTv = rootView.findViewById(id);
      if (switchTv == null) {
        break missingId;
      }

      // Casts to RelativeLayout, throwing ClassCastException for any other root type.
      return new CustomViewSwitchBtnBinding((RelativeLayout) rootView, switchRl, switchTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
