/*
 * Binds the game combo button layout, a LinearLayout root with a RelativeLayout and a TextView, to
 * typed final fields. Both inflate overloads inflate detached, attach by hand if asked, then call
 * bind, which builds the binding only after both ids were found.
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

public final class CustomViewGameComboBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout gameComboBtnRl;

  @NonNull
  public final TextView gameComboShowTv;

  /**
   * Private so that only bind, after both lookups succeed, can create an instance.
   */
  private CustomViewGameComboBtnBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout gameComboBtnRl, @NonNull TextView gameComboShowTv) {
    this.rootView = rootView;
    this.gameComboBtnRl = gameComboBtnRl;
    this.gameComboShowTv = gameComboShowTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewGameComboBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewGameComboBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.custom_view_game_combo_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewGameComboBtnBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Searched in the root and its descendants; a view of another class under this id throws
      // ClassCastException here.
      id = R.id.game_combo_btn_rl;
      RelativeLayout gameComboBtnRl = rootView.findViewById(id);
      if (gameComboBtnRl == null) {
        break missingId;
      }

      id = R.id.game_combo_show_tv;
      TextView gameComboShowTv = rootView.findViewById(id);
      if (gameComboShowTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new CustomViewGameComboBtnBinding((LinearLayout) rootView, gameComboBtnRl,
          gameComboShowTv);
    }
    // Example: if game_combo_show_tv is missing, game_combo_btn_rl was found, id holds
    // R.id.game_combo_show_tv, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
