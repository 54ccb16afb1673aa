/*
 * Holds typed references to the views of the custom_view_game_detail_floating layout, whose root
 * is a FrameLayout. Both inflate overloads inflate that layout and pass its root to bind. bind
 * looks up four views by id and creates the instance through the private constructor, so every
 * instance has all four references set. If a view is absent, bind throws a NullPointerException
 * naming its id instead of returning.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewGameDetailFloatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView gameDetailFloatingBoardIv;

  @NonNull
  public final LinearLayout gameDetailFloatingLl;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView strategyTipsTv;

  /**
   * Private, so bind is the only caller, and it passes only non-null views found under rootView.
   */
  private CustomViewGameDetailFloatingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView gameDetailFloatingBoardIv, @NonNull LinearLayout gameDetailFloatingLl,
      @NonNull ImageView iconIv, @NonNull TextView strategyTipsTv) {
    this.rootView = rootView;
    this.gameDetailFloatingBoardIv = gameDetailFloatingBoardIv;
    this.gameDetailFloatingLl = gameDetailFloatingLl;
    this.iconIv = iconIv;
    this.strategyTipsTv = strategyTipsTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewGameDetailFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewGameDetailFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs,
    // rather than parent; parent still supplies layout params for the root. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.custom_view_game_detail_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewGameDetailFloatingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.game_detail_floating_board_iv;
      ImageView gameDetailFloatingBoardIv = rootView.findViewById(id);
      if (gameDetailFloatingBoardIv == null) {
        break missingId;
      }

      id = R.id.game_detail_floating_ll;
      LinearLayout gameDetailFloatingLl = rootView.findViewById(id);
      if (gameDetailFloatingLl == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.strategy_tips_tv;
      TextView strategyTipsTv = rootView.findViewById(id);
      if (strategyTipsTv == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and runs only after every lookup has passed. The
      // lookup order decides what is reported: if icon_iv and strategy_tips_tv are both absent,
      // only icon_iv is named.
      return new CustomViewGameDetailFloatingBinding((FrameLayout) rootView,
          gameDetailFloatingBoardIv, gameDetailFloatingLl, iconIv, strategyTipsTv);
    }
    // The name has the form "package:type/entry", e.g. "Missing required view with ID:
    // com.torrera.yuanshenmap:id/icon_iv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
