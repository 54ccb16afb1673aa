/*
 * Binds the include_guide_page layout: a LinearLayout root with a close image, a
 * ShapeableImageView for the guide picture, and title, description and next texts. bind looks up
 * five children by id and throws on the first missing one. llGuideContainerReal is not looked up;
 * it is the root itself, so it and getRoot return the same object.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.torrera.yuanshenmap.R;

public final class IncludeGuidePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ShapeableImageView ivGuideImg;

  /**
   * This is the same view as rootView, so changing it changes the whole page root.
   */
  @NonNull
  public final LinearLayout llGuideContainerReal;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTitle;

  private IncludeGuidePageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ShapeableImageView ivGuideImg, @NonNull LinearLayout llGuideContainerReal,
      @NonNull TextView tvDesc, @NonNull TextView tvNext, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivGuideImg = ivGuideImg;
    this.llGuideContainerReal = llGuideContainerReal;
    this.tvDesc = tvDesc;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_guide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGuidePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        id = R.id.iv_close;
        break missingId;
      }
      // ShapeableImageView is from the Material Components library. A plain ImageView at this id
      // throws ClassCastException at this cast rather than reaching the null check.
      ShapeableImageView ivGuideImg = (ShapeableImageView) rootView.findViewById(R.id.iv_guide_img);
      if (ivGuideImg == null) {
        id = R.id.iv_guide_img;
        break missingId;
      }
      // The container is the root, so unlike the other fields it has no null check and cannot
      // trigger the missing-id exception. A root that is not a LinearLayout throws
      // ClassCastException here before the later lookups run.
      LinearLayout llGuideContainerReal = (LinearLayout) rootView;
      TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_desc);
      if (tvDesc == null) {
        id = R.id.tv_desc;
        break missingId;
      }
      TextView tvNext = (TextView) rootView.findViewById(R.id.tv_next);
      if (tvNext == null) {
        id = R.id.tv_next;
        break missingId;
      }
      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }
      // The root is passed twice, once as rootView and once as llGuideContainerReal.
      return new IncludeGuidePageBinding((LinearLayout) rootView, ivClose, ivGuideImg,
          llGuideContainerReal, tvDesc, tvNext, tvTitle);
    }
    // Reached only through a break with id set; the message uses the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
