/*
 * Binds the nine child views of the dialog_cloud_game_queue_scale_notice layout to typed fields.
 * The root must be a LinearLayout. inflate builds the tree and calls bind, which checks each id in
 * order and throws on the first missing one, naming its resource.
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
import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;

public final class DialogZennoRioQueueScaleNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivNeverCheck;

  /**
   * A ShapeableImageView from the Material library rather than a plain ImageView, so shape and
   * corner changes can be made on this field.
   */
  @NonNull
  public final ShapeableImageView ivNotice;

  @NonNull
  public final LinearLayout llNeverContainer;

  @NonNull
  public final LinearLayout llSolution;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNeverNotice;

  @NonNull
  public final MediumBoldTextView tvNotice;

  @NonNull
  public final TextView tvSolution;

  /**
   * Private, so instances come only from bind after each lookup has returned non-null.
   */
  private DialogZennoRioQueueScaleNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrowRight, @NonNull ImageView ivNeverCheck,
      @NonNull ShapeableImageView ivNotice, @NonNull LinearLayout llNeverContainer,
      @NonNull LinearLayout llSolution, @NonNull TextView tvConfirm,
      @NonNull TextView tvNeverNotice, @NonNull MediumBoldTextView tvNotice,
      @NonNull TextView tvSolution) {
    this.rootView = rootView;
    this.ivArrowRight = ivArrowRight;
    this.ivNeverCheck = ivNeverCheck;
    this.ivNotice = ivNotice;
    this.llNeverContainer = llNeverContainer;
    this.llSolution = llSolution;
    this.tvConfirm = tvConfirm;
    this.tvNeverNotice = tvNeverNotice;
    this.tvNotice = tvNotice;
    this.tvSolution = tvSolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZennoRioQueueScaleNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZennoRioQueueScaleNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build matching LayoutParams; attaching
    // happens separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_cloud_game_queue_scale_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZennoRioQueueScaleNoticeBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared throw; success leaves
    // through the return at the end.
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing, only the first one here
      // is reported.
      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = rootView.findViewById(id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_never_check;
      ImageView ivNeverCheck = rootView.findViewById(id);
      if (ivNeverCheck == null) {
        break missingId;
      }

      id = R.id.iv_notice;
      ShapeableImageView ivNotice = rootView.findViewById(id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.ll_never_container;
      LinearLayout llNeverContainer = rootView.findViewById(id);
      if (llNeverContainer == null) {
        break missingId;
      }

      id = R.id.ll_solution;
      LinearLayout llSolution = rootView.findViewById(id);
      if (llSolution == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_never_notice;
      TextView tvNeverNotice = rootView.findViewById(id);
      if (tvNeverNotice == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      MediumBoldTextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_solution;
      TextView tvSolution = rootView.findViewById(id);
      if (tvSolution == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found, so a missing child is reported
      // before a root that is not a LinearLayout, which would throw ClassCastException.
      return new DialogZennoRioQueueScaleNoticeBinding((LinearLayout) rootView, ivArrowRight,
          ivNeverCheck, ivNotice, llNeverContainer, llSolution, tvConfirm, tvNeverNotice, tvNotice,
          tvSolution);
    }
    // getResourceName maps the failing id back to a name of the form package:id/entry; for
    // example, a missing tv_confirm ends the message with id/tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
