/*
 * Binds layout_zennorio_loading_horizontal_default, whose ConstraintLayout root holds a content
 * FrameLayout, a ShapeableImageView, a SeekBar and three TextViews. inflate builds the view tree,
 * and bind casts the root and then looks up each of the six children by id in turn. The binding is
 * created only if all six are found. Otherwise the first missing id is turned into its resource
 * name and thrown as a NullPointerException.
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
 * Binding for layout_zennorio_loading_horizontal_default. clLoadingRoot and the root are the same
 * ConstraintLayout object.
 */
public final class LayoutZennorioLoadingHorizontalDefaultBinding implements ViewBinding {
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

  @NonNull
  public final SeekBar speedSeekBar;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvRateTips;

  private LayoutZennorioLoadingHorizontalDefaultBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutZennorioLoadingHorizontalDefaultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout params are not applied and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZennorioLoadingHorizontalDefaultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attachToParent triggers the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_zennorio_loading_horizontal_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZennorioLoadingHorizontalDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is first assigned by a lookup, and only lookups can break out of this block. For example,
    // a missing speed_seek_bar leaves id at that value, and the search stops before tv_game_name.
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child exists, and no missing-id message is produced.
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

      // rootView is cast a second time here; both casts yield the same object.
      return new LayoutZennorioLoadingHorizontalDefaultBinding((ConstraintLayout) rootView,
          clLoadingRoot, flContentLocation, loadingIv, progressTv, speedSeekBar, tvGameName,
          tvRateTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
