/*
 * Binds the custom_view_game_pad_btn layout, whose root must be a LinearLayout holding a
 * RelativeLayout and a TextView found by id. inflate creates the view tree and passes its root to
 * bind, which either builds the instance or throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewGamePadBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout gamePadBtnRl;

  @NonNull
  public final TextView gamePadShowTv;

  private CustomViewGamePadBtnBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout gamePadBtnRl, @NonNull TextView gamePadShowTv) {
    this.rootView = rootView;
    this.gamePadBtnRl = gamePadBtnRl;
    this.gamePadShowTv = gamePadShowTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewGamePadBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewGamePadBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout root, not parent. parent only
    // shapes the root's layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_view_game_pad_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewGamePadBtnBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.game_pad_btn_rl;
      // The generic findViewById result is cast to the local's type, so a view with this id but
      // another class throws ClassCastException instead of being reported as missing.
      RelativeLayout gamePadBtnRl = rootView.findViewById(id);
      if (gamePadBtnRl == null) {
        break missingId;
      }

      id = R.id.game_pad_show_tv;
      TextView gamePadShowTv = rootView.findViewById(id);
      if (gamePadShowTv == null) {
        break missingId;
      }

      return new CustomViewGamePadBtnBinding((LinearLayout) rootView, gamePadBtnRl, gamePadShowTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
