/*
 * Gives typed access to the custom_view_wheel layout. inflate builds the view tree and passes it
 * to bind, which finds nine views by id under a RelativeLayout root: a RockerView, two ImageViews,
 * two nested RelativeLayouts and four TextViews. It stores them in public final fields. bind
 * either returns an object with all nine set or throws, so callers never see a partly filled
 * binding.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RockerView;

/**
 * Auto-generated ViewBinding class for the custom_view_wheel layout.
 */
public final class CustomViewWheelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView indicatorIv;

  @NonNull
  public final RelativeLayout rockerRl;

  /**
   * Typed as RockerView, so a view with id rocker_view of any other class fails the assignment in
   * bind with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final RockerView rockerView;

  @NonNull
  public final ImageView tempRockerIv;

  @NonNull
  public final TextView wheelBottomText;

  @NonNull
  public final TextView wheelLeftText;

  @NonNull
  public final TextView wheelRightText;

  @NonNull
  public final RelativeLayout wheelTextRl;

  @NonNull
  public final TextView wheelTopText;

  /**
   * Private; only bind calls it, and only once all nine lookups have returned non-null.
   */
  private CustomViewWheelBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView indicatorIv, @NonNull RelativeLayout rockerRl,
      @NonNull RockerView rockerView, @NonNull ImageView tempRockerIv,
      @NonNull TextView wheelBottomText, @NonNull TextView wheelLeftText,
      @NonNull TextView wheelRightText, @NonNull RelativeLayout wheelTextRl,
      @NonNull TextView wheelTopText) {
    this.rootView = rootView;
    this.indicatorIv = indicatorIv;
    this.rockerRl = rockerRl;
    this.rockerView = rockerView;
    this.tempRockerIv = tempRockerIv;
    this.wheelBottomText = wheelBottomText;
    this.wheelLeftText = wheelLeftText;
    this.wheelRightText = wheelRightText;
    this.wheelTextRl = wheelTextRl;
    this.wheelTopText = wheelTopText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so the parent only supplies layout params, then adds
   * the view itself when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static CustomViewWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup must succeed before the next one runs. findViewById searches the whole tree under
   * rootView, so views at any depth are found, not only direct children.
   */
  @NonNull
  public static CustomViewWheelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.indicator_iv;
      ImageView indicatorIv = rootView.findViewById(id);
      if (indicatorIv == null) {
        break missingId;
      }

      id = R.id.rocker_rl;
      RelativeLayout rockerRl = rootView.findViewById(id);
      if (rockerRl == null) {
        break missingId;
      }

      id = R.id.rocker_view;
      RockerView rockerView = rootView.findViewById(id);
      if (rockerView == null) {
        break missingId;
      }

      id = R.id.temp_rocker_iv;
      ImageView tempRockerIv = rootView.findViewById(id);
      if (tempRockerIv == null) {
        break missingId;
      }

      id = R.id.wheel_bottom_text;
      TextView wheelBottomText = rootView.findViewById(id);
      if (wheelBottomText == null) {
        break missingId;
      }

      id = R.id.wheel_left_text;
      TextView wheelLeftText = rootView.findViewById(id);
      if (wheelLeftText == null) {
        break missingId;
      }

      id = R.id.wheel_right_text;
      TextView wheelRightText = rootView.findViewById(id);
      if (wheelRightText == null) {
        break missingId;
      }

      id = R.id.wheel_text_rl;
      RelativeLayout wheelTextRl = rootView.findViewById(id);
      if (wheelTextRl == null) {
        break missingId;
      }

      id = R.id.wheel_top_text;
      TextView wheelTopText = rootView.findViewById(id);
      if (wheelTopText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, matching getRoot's return
      // type; any other root view fails here with ClassCastException.
      return new CustomViewWheelBinding((RelativeLayout) rootView, indicatorIv, rockerRl,
          rockerView, tempRockerIv, wheelBottomText, wheelLeftText, wheelRightText, wheelTextRl,
          wheelTopText);
    }
    // Reached only through a break, with id holding the first id that was not found.
    // getResourceName turns it into package:type/entry form. For example, a tree lacking only
    // wheel_left_text passes five lookups and yields a message ending in id/wheel_left_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
