/*
 * Binds the custom_view_global_setting layout to typed fields so callers reach its ten child views
 * without repeated lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up each child ID in a fixed order, stops at the first one that is absent, and reports
 * that ID by resource name. Only when every lookup succeeds does bind call the private
 * constructor, so each instance holds non-null views from one tree.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.AutoGridView;
import com.torrera.yuanshenmap.view.SwitchButton;

public final class CustomViewGlobalSettingBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoGridView controlModeRecycler;

  @NonNull
  public final TextView editKeyTv;

  @NonNull
  public final RecyclerView globalRecyclerView;

  @NonNull
  public final SwitchButton hideKeySb;

  @NonNull
  public final SeekBar keyAlphaSeekbar;

  @NonNull
  public final TextView keyAlphaTv;

  @NonNull
  public final SeekBar mouseQuickSeekbar;

  @NonNull
  public final TextView mouseQuickTv;

  @NonNull
  public final RecyclerView qualityRecyclerView;

  @NonNull
  public final SwitchButton vibrateSb;

  private CustomViewGlobalSettingBinding(@NonNull FrameLayout rootView,
      @NonNull AutoGridView controlModeRecycler, @NonNull TextView editKeyTv,
      @NonNull RecyclerView globalRecyclerView, @NonNull SwitchButton hideKeySb,
      @NonNull SeekBar keyAlphaSeekbar, @NonNull TextView keyAlphaTv,
      @NonNull SeekBar mouseQuickSeekbar, @NonNull TextView mouseQuickTv,
      @NonNull RecyclerView qualityRecyclerView, @NonNull SwitchButton vibrateSb) {
    this.rootView = rootView;
    this.controlModeRecycler = controlModeRecycler;
    this.editKeyTv = editKeyTv;
    this.globalRecyclerView = globalRecyclerView;
    this.hideKeySb = hideKeySb;
    this.keyAlphaSeekbar = keyAlphaSeekbar;
    this.keyAlphaTv = keyAlphaTv;
    this.mouseQuickSeekbar = mouseQuickSeekbar;
    this.mouseQuickTv = mouseQuickTv;
    this.qualityRecyclerView = qualityRecyclerView;
    this.vibrateSb = vibrateSb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewGlobalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewGlobalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the step below so the inflater returns the layout root itself, not the
    // parent, which is what bind needs; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.custom_view_global_setting, parent, false);
    // A true flag needs a non-null parent, otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewGlobalSettingBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still names the view that failed.
    int id;
    // A break skips the constructor and falls to the error below. For example, if edit_key_tv is
    // absent, control_mode_recycler has already been found, id holds R.id.edit_key_tv, and the
    // message names it. With several views absent, only the first in this order is reported.
    missingId: {
      id = R.id.control_mode_recycler;
      AutoGridView controlModeRecycler = rootView.findViewById(id);
      if (controlModeRecycler == null) {
        break missingId;
      }

      id = R.id.edit_key_tv;
      TextView editKeyTv = rootView.findViewById(id);
      if (editKeyTv == null) {
        break missingId;
      }

      id = R.id.global_recycler_view;
      RecyclerView globalRecyclerView = rootView.findViewById(id);
      if (globalRecyclerView == null) {
        break missingId;
      }

      id = R.id.hide_key_sb;
      SwitchButton hideKeySb = rootView.findViewById(id);
      if (hideKeySb == null) {
        break missingId;
      }

      id = R.id.key_alpha_seekbar;
      SeekBar keyAlphaSeekbar = rootView.findViewById(id);
      if (keyAlphaSeekbar == null) {
        break missingId;
      }

      id = R.id.key_alpha_tv;
      TextView keyAlphaTv = rootView.findViewById(id);
      if (keyAlphaTv == null) {
        break missingId;
      }

      id = R.id.mouse_quick_seekbar;
      SeekBar mouseQuickSeekbar = rootView.findViewById(id);
      if (mouseQuickSeekbar == null) {
        break missingId;
      }

      id = R.id.mouse_quick_tv;
      TextView mouseQuickTv = rootView.findViewById(id);
      if (mouseQuickTv == null) {
        break missingId;
      }

      id = R.id.quality_recycler_view;
      RecyclerView qualityRecyclerView = rootView.findViewById(id);
      if (qualityRecyclerView == null) {
        break missingId;
      }

      id = R.id.vibrate_sb;
      SwitchButton vibrateSb = rootView.findViewById(id);
      if (vibrateSb == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new CustomViewGlobalSettingBinding((FrameLayout) rootView, controlModeRecycler,
          editKeyTv, globalRecyclerView, hideKeySb, keyAlphaSeekbar, keyAlphaTv, mouseQuickSeekbar,
          mouseQuickTv, qualityRecyclerView, vibrateSb);
    }
    // Converts the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
