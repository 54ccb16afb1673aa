/*
 * Binds the views of one inflated layout to typed final fields. Either inflate overload builds the
 * tree from the layout resource, optionally adds it to a parent, and passes the root to bind. bind
 * takes the root as both getRoot and clLoadingRoot, then looks up ten child ids in a fixed order.
 * If all are present it calls the private constructor; otherwise it throws, naming the first id
 * that was missing.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.torrera.yuanshenmap.R;

/**
 * Holds the views of layout_zennorio_loading_vertical_text_img. bind yields an instance only when
 * all listed views exist, so fields are never null.
 */
public final class LayoutZennorioLoadingVerticalTextImgBinding implements ViewBinding {
  /**
   * Same instance as clLoadingRoot, because bind passes the one cast root twice.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from the root cast, not a findViewById call, so the layout needs no child carrying this
   * id.
   */
  @NonNull
  public final ConstraintLayout clLoadingRoot;

  @NonNull
  public final FrameLayout flContentLocation;

  @NonNull
  public final ShapeableImageView ivIntroBg;

  @NonNull
  public final ImageView ivTvnoticeGirl;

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
   * Declared as plain View, so widget-specific calls need a cast by the caller.
   */
  @NonNull
  public final View viewZennorioLine;

  /**
   * Only bind calls this, after every view was found; it validates nothing.
   */
  private LayoutZennorioLoadingVerticalTextImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoadingRoot, @NonNull FrameLayout flContentLocation,
      @NonNull ShapeableImageView ivIntroBg, @NonNull ImageView ivTvnoticeGirl,
      @NonNull ShapeableImageView loadingIv, @NonNull TextView progressTv,
      @NonNull TextView tvGameName, @NonNull TextView tvNoticeIntro, @NonNull TextView tvNoticeLabel,
      @NonNull TextView tvRateTips, @NonNull View viewZennorioLine) {
    this.rootView = rootView;
    this.clLoadingRoot = clLoadingRoot;
    this.flContentLocation = flContentLocation;
    this.ivIntroBg = ivIntroBg;
    this.ivTvnoticeGirl = ivTvnoticeGirl;
    this.loadingIv = loadingIv;
    this.progressTv = progressTv;
    this.tvGameName = tvGameName;
    this.tvNoticeIntro = tvNoticeIntro;
    this.tvNoticeLabel = tvNoticeLabel;
    this.tvRateTips = tvRateTips;
    this.viewZennorioLine = viewZennorioLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZennorioLoadingVerticalTextImgBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are generated for the root, so its layout_ attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZennorioLoadingVerticalTextImgBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build LayoutParams for the root; the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_zennorio_loading_vertical_text_img, parent, false);
    // Only valid with a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws while the root stays attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutZennorioLoadingVerticalTextImgBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Throws ClassCastException first if the root is not a ConstraintLayout.
      ConstraintLayout clLoadingRoot = (ConstraintLayout) rootView;

      // findViewById covers the root and all its descendants, and order matters: with
      // iv_tvnotice_girl and view_zennorio_line both absent, the error names iv_tvnotice_girl.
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

      id = R.id.iv_tvnotice_girl;
      ImageView ivTvnoticeGirl = rootView.findViewById(id);
      if (ivTvnoticeGirl == null) {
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

      id = R.id.view_zennorio_line;
      View viewZennorioLine = rootView.findViewById(id);
      if (viewZennorioLine == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views.
      return new LayoutZennorioLoadingVerticalTextImgBinding((ConstraintLayout) rootView,
          clLoadingRoot, flContentLocation, ivIntroBg, ivTvnoticeGirl, loadingIv, progressTv,
          tvGameName, tvNoticeIntro, tvNoticeLabel, tvRateTips, viewZennorioLine);
    }
    // getResourceName gives package:type/entry for the stored id, or throws
    // Resources.NotFoundException for an id these resources do not contain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
