/*
 * Wraps the permission_dialog layout, exposing its LinearLayout root and eight children, six text
 * views and two image views, as typed final fields. The inflate overloads create the view tree and
 * pass it to bind, and bind can also take a tree inflated elsewhere. bind checks the eight ids one
 * after another and reports only the first that is absent, so a binding exists only when all eight
 * children were found.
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

@SuppressWarnings("unused")
public final class PermissionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView floatingPermissionTv;

  @NonNull
  public final TextView floatingTv;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final TextView notifyTv;

  @NonNull
  public final TextView permissionTipsTv;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final TextView tvFloating;

  /**
   * Private, so every instance comes from bind, which passes only non-null views.
   */
  private PermissionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView floatingPermissionTv, @NonNull TextView floatingTv, @NonNull ImageView iv,
      @NonNull ImageView iv1, @NonNull TextView notifyTv, @NonNull TextView permissionTipsTv,
      @NonNull TextView tipsTv, @NonNull TextView tvFloating) {
    this.rootView = rootView;
    this.floatingPermissionTv = floatingPermissionTv;
    this.floatingTv = floatingTv;
    this.iv = iv;
    this.iv1 = iv1;
    this.notifyTv = notifyTv;
    this.permissionTipsTv = permissionTipsTv;
    this.tipsTv = tipsTv;
    this.tvFloating = tvFloating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and XML layout params are not resolved against
   * a container.
   */
  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets its layout params apply while leaving attachment
    // to the check below. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The order of checks sets which id is reported. With floating_tv and tips_tv both absent,
      // the message names floating_tv, since that lookup comes first and breaks out.
      id = R.id.floating_permission_tv;
      TextView floatingPermissionTv = rootView.findViewById(id);
      if (floatingPermissionTv == null) {
        break missingId;
      }

      id = R.id.floating_tv;
      TextView floatingTv = rootView.findViewById(id);
      if (floatingTv == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = rootView.findViewById(id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.notify_tv;
      TextView notifyTv = rootView.findViewById(id);
      if (notifyTv == null) {
        break missingId;
      }

      id = R.id.permission_tips_tv;
      TextView permissionTipsTv = rootView.findViewById(id);
      if (permissionTipsTv == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.tv_floating;
      TextView tvFloating = rootView.findViewById(id);
      if (tvFloating == null) {
        break missingId;
      }

      // The root cast happens only after all lookups, so a non-LinearLayout root with all children
      // present throws ClassCastException here.
      return new PermissionDialogBinding((LinearLayout) rootView, floatingPermissionTv, floatingTv,
          iv, iv1, notifyTv, permissionTipsTv, tipsTv, tvFloating);
    }
    // The name has the form package:type/entry, for example com.torrera.yuanshenmap:id/tips_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
