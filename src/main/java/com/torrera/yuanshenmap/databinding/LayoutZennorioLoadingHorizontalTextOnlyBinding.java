/*
 * Turns one inflated layout into a set of typed final view references. inflate builds the tree
 * from the layout resource and always hands the root to bind. bind casts that root for both
 * getRoot and clLoadingRoot. It then finds the eight child views by id in a fixed order and either
 * constructs the binding or throws, naming the first id not found.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.torrera.yuanshenmap.R;

/**
 * Holds the views of layout_zennorio_loading_horizontal_text_only. An instance exists only after
 * every listed view was found, so no field is null.
 */
public final class LayoutZennorioLoadingHorizontalTextOnlyBinding implements ViewBinding {
  /**
   * Shares its instance with clLoadingRoot, since bind supplies the same cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself rather than a looked-up child.
   */
  @NonNull
  public final ConstraintLayout clLoadingRoot;

  @NonNull
  public final FrameLayout flContentLocation;

  @NonNull
  public final ShapeableImageView ivIntroBg;

  @NonNull
  public final ShapeableImageView loadingIv;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvNoticeIntro;

  @NonNull
  public final TextView tvNoticeLabel;

  @NonNull
  public final TextView tvRateTips;

  /**
   * Reached only from bind, after every lookup succeeded; it assigns the references as given.
   */
  private LayoutZennorioLoadingHorizontalTextOnlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoadingRoot, @NonNull FrameLayout flContentLocation,
      @NonNull ShapeableImageView ivIntroBg, @NonNull ShapeableImageView loadingIv,
      @NonNull TextView progressTv, @NonNull TextView tvGameName, @NonNull TextView tvNoticeIntro,
      @NonNull TextView tvNoticeLabel, @NonNull TextView tvRateTips) {
    this.rootView = rootView;
    this.clLoadingRoot = clLoadingRoot;
    this.flContentLocation = flContentLocation;
    this.ivIntroBg = ivIntroBg;
    this.loadingIv = loadingIv;
    this.progressTv = progressTv;
    this.tvGameName = tvGameName;
    this.tvNoticeIntro = tvNoticeIntro;
    this.tvNoticeLabel = tvNoticeLabel;
    this.tvRateTips = tvRateTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZennorioLoadingHorizontalTextOnlyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from a parent for its layout_ attributes,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZennorioLoadingHorizontalTextOnlyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only shapes the root's LayoutParams, and the
    // explicit addView does the attaching.
    View root = inflater.inflate(R.layout.layout_zennorio_loading_horizontal_text_only, parent, false);
    // Requires a non-null parent when true; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind follows addView, a failed lookup throws after the root has already joined
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutZennorioLoadingHorizontalTextOnlyBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Casting fails with ClassCastException when the top view is not a ConstraintLayout, before
      // any id is checked.
      ConstraintLayout clLoadingRoot = (ConstraintLayout) rootView;

      // Lookups stop at the first null: with loading_iv and tv_rate_tips both absent, id still
      // holds loading_iv when the block is left.
      id = R.id.fl_content_location;
      FrameLayout flContentLocation = rootView.findViewById(id);
      if (flContentLocation == null) {
        break missingId;
      }

      id = R.id.iv_intro_bg;
      ShapeableImageView ivIntroBg = rootView.findViewById(id);
      if (ivIntroBg == null) {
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

      id = R.id.tv_game_name;
      TextView tvGameName = rootView.findViewById(id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_notice_intro;
      TextView tvNoticeIntro = rootView.findViewById(id);
      if (tvNoticeIntro == null) {
        break missingId;
      }

      id = R.id.tv_notice_label;
      TextView tvNoticeLabel = rootView.findViewById(id);
      if (tvNoticeLabel == null) {
        break missingId;
      }

      id = R.id.tv_rate_tips;
      TextView tvRateTips = rootView.findViewById(id);
      if (tvRateTips == null) {
        break missingId;
      }

      return new LayoutZennorioLoadingHorizontalTextOnlyBinding((ConstraintLayout) rootView,
          clLoadingRoot, flContentLocation, ivIntroBg, loadingIv, progressTv, tvGameName,
          tvNoticeIntro, tvNoticeLabel, tvRateTips);
    }
    // The reported text has the form package:id/entry for the stored id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
