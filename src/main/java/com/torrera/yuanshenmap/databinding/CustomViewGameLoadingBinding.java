/*
 * Binds the custom_view_game_loading layout, a ConstraintLayout that holds two images, a plain
 * view and six ViewStubs for horizontal and vertical variants. inflate builds the view tree and
 * passes its root to bind. bind resolves each child by id, stops at the first absent one, and
 * otherwise feeds them all to the private constructor. The root appears twice in the result, as
 * rootView and as clLoadingRoot, so both refer to the same object.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewGameLoadingBinding implements ViewBinding {
  /**
   * getRoot returns this object, which is the same instance as clLoadingRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ageFitIv;

  /**
   * bind does not look this up by id; it fills it with the root view itself.
   */
  @NonNull
  public final ConstraintLayout clLoadingRoot;

  @NonNull
  public final View forceGoView;

  @NonNull
  public final ImageView ivLoadingBg;

  /**
   * These fields keep pointing at the stub objects. Once a stub is inflated it removes itself from
   * its parent, so the stub it references no longer sits in the view tree.
   */
  @NonNull
  public final ViewStub stubHorizontalDefault;

  @NonNull
  public final ViewStub stubHorizontalTextImg;

  @NonNull
  public final ViewStub stubHorizontalTextOnly;

  @NonNull
  public final ViewStub stubVerticalDefault;

  @NonNull
  public final ViewStub stubVerticalTextImg;

  @NonNull
  public final ViewStub stubVerticalTextOnly;

  private CustomViewGameLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ageFitIv, @NonNull ConstraintLayout clLoadingRoot,
      @NonNull View forceGoView, @NonNull ImageView ivLoadingBg,
      @NonNull ViewStub stubHorizontalDefault, @NonNull ViewStub stubHorizontalTextImg,
      @NonNull ViewStub stubHorizontalTextOnly, @NonNull ViewStub stubVerticalDefault,
      @NonNull ViewStub stubVerticalTextImg, @NonNull ViewStub stubVerticalTextOnly) {
    this.rootView = rootView;
    this.ageFitIv = ageFitIv;
    this.clLoadingRoot = clLoadingRoot;
    this.forceGoView = forceGoView;
    this.ivLoadingBg = ivLoadingBg;
    this.stubHorizontalDefault = stubHorizontalDefault;
    this.stubHorizontalTextImg = stubHorizontalTextImg;
    this.stubHorizontalTextOnly = stubHorizontalTextOnly;
    this.stubVerticalDefault = stubVerticalDefault;
    this.stubVerticalTextImg = stubVerticalTextImg;
    this.stubVerticalTextOnly = stubVerticalTextOnly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewGameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewGameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root and not parent; parent only
    // lends layout params. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.custom_view_game_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewGameLoadingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.age_fit_iv;
      ImageView ageFitIv = rootView.findViewById(id);
      if (ageFitIv == null) {
        break missingId;
      }

      // The root is cast rather than searched. A root that is not a ConstraintLayout throws
      // ClassCastException here, but only after age_fit_iv was found, because a missing age_fit_iv
      // leaves the block first.
      ConstraintLayout clLoadingRoot = (ConstraintLayout) rootView;

      id = R.id.force_go_view;
      View forceGoView = rootView.findViewById(id);
      if (forceGoView == null) {
        break missingId;
      }

      id = R.id.iv_loading_bg;
      ImageView ivLoadingBg = rootView.findViewById(id);
      if (ivLoadingBg == null) {
        break missingId;
      }

      id = R.id.stub_horizontal_default;
      // After ViewStub.inflate the stub leaves the tree, so a later bind on that same tree finds
      // this id only if the inflated view carries it.
      ViewStub stubHorizontalDefault = rootView.findViewById(id);
      if (stubHorizontalDefault == null) {
        break missingId;
      }

      id = R.id.stub_horizontal_text_img;
      ViewStub stubHorizontalTextImg = rootView.findViewById(id);
      if (stubHorizontalTextImg == null) {
        break missingId;
      }

      id = R.id.stub_horizontal_text_only;
      ViewStub stubHorizontalTextOnly = rootView.findViewById(id);
      if (stubHorizontalTextOnly == null) {
        break missingId;
      }

      id = R.id.stub_vertical_default;
      ViewStub stubVerticalDefault = rootView.findViewById(id);
      if (stubVerticalDefault == null) {
        break missingId;
      }

      id = R.id.stub_vertical_text_img;
      ViewStub stubVerticalTextImg = rootView.findViewById(id);
      if (stubVerticalTextImg == null) {
        break missingId;
      }

      id = R.id.stub_vertical_text_only;
      ViewStub stubVerticalTextOnly = rootView.findViewById(id);
      if (stubVerticalTextOnly == null) {
        break missingId;
      }

      return new CustomViewGameLoadingBinding((ConstraintLayout) rootView, ageFitIv, clLoadingRoot,
          forceGoView, ivLoadingBg, stubHorizontalDefault, stubHorizontalTextImg,
          stubHorizontalTextOnly, stubVerticalDefault, stubVerticalTextImg, stubVerticalTextOnly);
    }
    // Only the first absent id in the lookup order is reported. For example, with iv_loading_bg
    // and stub_vertical_default both absent, the message ends in ":id/iv_loading_bg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
