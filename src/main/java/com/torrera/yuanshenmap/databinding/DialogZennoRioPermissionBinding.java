/*
 * Binds the four views of the dialog_cloud_game_permission layout to final fields, following the
 * same inflate-then-bind path. inflate creates the layout, and bind looks up the image and the
 * three text views by id and builds the binding. If a view is missing, bind throws a
 * NullPointerException naming the first id it could not find.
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

public final class DialogZennoRioPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView permissionTipsTv;

  @NonNull
  public final TextView sdTv;

  @NonNull
  public final TextView tvFloating;

  private DialogZennoRioPermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull TextView permissionTipsTv, @NonNull TextView sdTv, @NonNull TextView tvFloating) {
    this.rootView = rootView;
    this.iv = iv;
    this.permissionTipsTv = permissionTipsTv;
    this.sdTv = sdTv;
    this.tvFloating = tvFloating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZennoRioPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZennoRioPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching is done separately below
    // when requested.
    View root = inflater.inflate(R.layout.dialog_cloud_game_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZennoRioPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in the order iv, permission_tips_tv, sd_tv, tv_floating, and id keeps the
    // last one tried. So if both sd_tv and tv_floating are missing, only sd_tv is reported.
    missingId: {
      id = R.id.iv;
      ImageView iv = (ImageView) rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.permission_tips_tv;
      TextView permissionTipsTv = (TextView) rootView.findViewById(id);
      if (permissionTipsTv == null) {
        break missingId;
      }

      id = R.id.sd_tv;
      TextView sdTv = (TextView) rootView.findViewById(id);
      if (sdTv == null) {
        break missingId;
      }

      id = R.id.tv_floating;
      TextView tvFloating = (TextView) rootView.findViewById(id);
      if (tvFloating == null) {
        break missingId;
      }

      // All four views were found; the root must itself be a LinearLayout or this cast throws.
      return new DialogZennoRioPermissionBinding((LinearLayout) rootView, iv, permissionTipsTv,
          sdTv, tvFloating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
