/*
 * Binds the queue floating widget layout, a RelativeLayout root with seven required children of
 * mixed types. These include RoundedImageView and MediumBoldTextView from external view libraries.
 * inflate builds the tree and passes it to bind, which checks the seven IDs one at a time in
 * declaration order and builds the binding only when all are present. All fields are public and
 * final, so callers read views directly and the set never changes after construction.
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

import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CustomViewQueueFloatingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cloudFloatingStyle;

  @NonNull
  public final RoundedImageView cloudQueueIv;

  @NonNull
  public final MediumBoldTextView cloudQueueNumTv;

  @NonNull
  public final LinearLayout floatingView;

  @NonNull
  public final RelativeLayout queueCloseBtn;

  @NonNull
  public final RoundedImageView queueFloatingIv;

  @NonNull
  public final TextView queueFloatingTv;

  private CustomViewQueueFloatingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cloudFloatingStyle, @NonNull RoundedImageView cloudQueueIv,
      @NonNull MediumBoldTextView cloudQueueNumTv, @NonNull LinearLayout floatingView,
      @NonNull RelativeLayout queueCloseBtn, @NonNull RoundedImageView queueFloatingIv,
      @NonNull TextView queueFloatingTv) {
    this.rootView = rootView;
    this.cloudFloatingStyle = cloudFloatingStyle;
    this.cloudQueueIv = cloudQueueIv;
    this.cloudQueueNumTv = cloudQueueNumTv;
    this.floatingView = floatingView;
    this.queueCloseBtn = queueCloseBtn;
    this.queueFloatingIv = queueFloatingIv;
    this.queueFloatingTv = queueFloatingTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewQueueFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewQueueFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attachment happens through the explicit addView
    // below, so the returned binding wraps this layout's own root in both cases.
    View root = inflater.inflate(R.layout.custom_view_queue_floating, parent, false);
    // Reached only when attachToParent is true; parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewQueueFloatingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, so the exception reports only the earliest missing ID in
    // this order, starting with cloud_floating_style. A later missing view surfaces only once
    // every earlier one exists.
    missingId: {
      id = R.id.cloud_floating_style;
      RelativeLayout cloudFloatingStyle = rootView.findViewById(id);
      if (cloudFloatingStyle == null) {
        break missingId;
      }

      id = R.id.cloud_queue_iv;
      RoundedImageView cloudQueueIv = rootView.findViewById(id);
      if (cloudQueueIv == null) {
        break missingId;
      }

      id = R.id.cloud_queue_num_tv;
      // findViewById is generic, so its result is cast to the declared MediumBoldTextView on
      // assignment. A view with this ID but an unrelated class throws ClassCastException here
      // rather than returning null.
      MediumBoldTextView cloudQueueNumTv = rootView.findViewById(id);
      if (cloudQueueNumTv == null) {
        break missingId;
      }

      id = R.id.floating_view;
      LinearLayout floatingView = rootView.findViewById(id);
      if (floatingView == null) {
        break missingId;
      }

      id = R.id.queue_close_btn;
      RelativeLayout queueCloseBtn = rootView.findViewById(id);
      if (queueCloseBtn == null) {
        break missingId;
      }

      id = R.id.queue_floating_iv;
      RoundedImageView queueFloatingIv = rootView.findViewById(id);
      if (queueFloatingIv == null) {
        break missingId;
      }

      id = R.id.queue_floating_tv;
      TextView queueFloatingTv = rootView.findViewById(id);
      if (queueFloatingTv == null) {
        break missingId;
      }

      // rootView comes from a cast of the argument, so bind must receive the RelativeLayout at the
      // top of this layout, not one of its children.
      return new CustomViewQueueFloatingBinding((RelativeLayout) rootView, cloudFloatingStyle,
          cloudQueueIv, cloudQueueNumTv, floatingView, queueCloseBtn, queueFloatingIv,
          queueFloatingTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
