/*
 * Wraps one inflated layout, whose views include a SeekBar, in typed final fields. inflate builds
 * the tree from the layout resource and passes the root to bind. bind reuses that root for getRoot
 * and clLoadingRoot, then finds six children by id in a fixed order. Success goes through the
 * private constructor; the first absent id ends the search and is reported in a
 * NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.torrera.yuanshenmap.R;

/**
 * Holds the views of layout_zennorio_loading_vertical_default, including speedSeekBar. Every
 * field is non-null once bind returns.
 */
public final class LayoutZennorioLoadingVerticalDefaultBinding implements ViewBinding {
  /**
   * Identical to clLoadingRoot; both come from the single cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoadingRoot;

  @NonNull
  public final FrameLayout flContentLocation;

  @NonNull
  public final ShapeableImageView loadingIv;

  @NonNull
  public final TextView progressTv;

  /**
   * bind only checks that this view exists; it sets no range or listener.
   */
  @NonNull
  public final SeekBar speedSeekBar;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvRateTips;

  private LayoutZennorioLoadingVerticalDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoadingRoot, @NonNull FrameLayout flContentLocation,
      @NonNull ShapeableImageView loadingIv, @NonNull TextView progressTv,
      @NonNull SeekBar speedSeekBar, @NonNull TextView tvGameName, @NonNull TextView tvRateTips) {
    this.rootView = rootView;
    this.clLoadingRoot = clLoadingRoot;
    this.flContentLocation = flContentLocation;
    this.loadingIv = loadingIv;
    this.progressTv = progressTv;
    this.speedSeekBar = speedSeekBar;
    this.tvGameName = tvGameName;
    this.tvRateTips = tvRateTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZennorioLoadingVerticalDefaultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no LayoutParams derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZennorioLoadingVerticalDefaultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached with the parent supplied builds LayoutParams from the root's layout_
    // attributes without attaching.
    View root = inflater.inflate(R.layout.layout_zennorio_loading_vertical_default, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZennorioLoadingVerticalDefaultBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Unchecked: a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout clLoadingRoot = (ConstraintLayout) rootView;

      id = R.id.fl_content_location;
      FrameLayout flContentLocation = rootView.findViewById(id);
      if (flContentLocation == null) {
        break missingId;
      }

      id = R.id.loading_iv;
      ShapeableImageView loadingIv = rootView.findViewById(id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      TextView progressTv = rootView.findViewById(id);
      if (progressTv == null) {
        break missingId;
      }

      // Reached only after the three earlier ids were found; if speed_seek_bar is absent, the
      // message names it even when tv_game_name is absent too.
      id = R.id.speed_seek_bar;
      SeekBar speedSeekBar = rootView.findViewById(id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = rootView.findViewById(id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_rate_tips;
      TextView tvRateTips = rootView.findViewById(id);
      if (tvRateTips == null) {
        break missingId;
      }

      // All six lookups succeeded; the root is cast again for the rootView parameter.
      return new LayoutZennorioLoadingVerticalDefaultBinding((ConstraintLayout) rootView,
          clLoadingRoot, flContentLocation, loadingIv, progressTv, speedSeekBar, tvGameName,
          tvRateTips);
    }
    // The id left by the break is turned into a package:id/entry name; an id the resources do not
    // know would throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
