/*
 * Holds typed references to the views of the dialog_cloud_game_genera layout so callers reach them
 * without their own id lookups. Either inflate overload creates the layout and hands its root to
 * bind, which finds each required view by id and passes them all to the private constructor. bind
 * can also be called directly on a view inflated elsewhere. Every field is final and set once, and
 * getRoot returns the LinearLayout the lookups were made from. If any required view is absent, no
 * binding is built and a NullPointerException names the missing id.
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

import com.torrera.yuanshenmap.R;

public final class DialogZennoRioGeneraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View centerLine;

  @NonNull
  public final TextView zennoRioDialogLeftTv;

  @NonNull
  public final TextView zennoRioDialogNextTimeLeftTv;

  @NonNull
  public final LinearLayout zennoRioDialogNextTimeLl;

  @NonNull
  public final TextView zennoRioDialogNextTimeRightTv;

  @NonNull
  public final TextView zennoRioDialogOneTv;

  @NonNull
  public final TextView zennoRioDialogRightTv;

  @NonNull
  public final TextView zennoRioDialogTitleTv;

  @NonNull
  public final TextView zennoRioDialogTwoTv;

  @NonNull
  public final ImageView ivMoreCheck;

  @NonNull
  public final LinearLayout llMoreContainer;

  @NonNull
  public final LinearLayout llMoreLink;

  @NonNull
  public final TextView tvMoreLink;

  @NonNull
  public final TextView tvMoreNotice;

  /**
   * Private, so bind is the only way to build an instance, and bind passes only views it actually
   * found.
   */
  private DialogZennoRioGeneraBinding(@NonNull LinearLayout rootView, @NonNull View centerLine,
      @NonNull TextView zennoRioDialogLeftTv, @NonNull TextView zennoRioDialogNextTimeLeftTv,
      @NonNull LinearLayout zennoRioDialogNextTimeLl,
      @NonNull TextView zennoRioDialogNextTimeRightTv, @NonNull TextView zennoRioDialogOneTv,
      @NonNull TextView zennoRioDialogRightTv, @NonNull TextView zennoRioDialogTitleTv,
      @NonNull TextView zennoRioDialogTwoTv, @NonNull ImageView ivMoreCheck,
      @NonNull LinearLayout llMoreContainer, @NonNull LinearLayout llMoreLink,
      @NonNull TextView tvMoreLink, @NonNull TextView tvMoreNotice) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.zennoRioDialogLeftTv = zennoRioDialogLeftTv;
    this.zennoRioDialogNextTimeLeftTv = zennoRioDialogNextTimeLeftTv;
    this.zennoRioDialogNextTimeLl = zennoRioDialogNextTimeLl;
    this.zennoRioDialogNextTimeRightTv = zennoRioDialogNextTimeRightTv;
    this.zennoRioDialogOneTv = zennoRioDialogOneTv;
    this.zennoRioDialogRightTv = zennoRioDialogRightTv;
    this.zennoRioDialogTitleTv = zennoRioDialogTitleTv;
    this.zennoRioDialogTwoTv = zennoRioDialogTwoTv;
    this.ivMoreCheck = ivMoreCheck;
    this.llMoreContainer = llMoreContainer;
    this.llMoreLink = llMoreLink;
    this.tvMoreLink = tvMoreLink;
    this.tvMoreNotice = tvMoreNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZennoRioGeneraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZennoRioGeneraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflater uses the parent only to build layout params
    // for the root; the add, when requested, happens in the next step with those params already
    // set.
    View root = inflater.inflate(R.layout.dialog_cloud_game_genera, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZennoRioGeneraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before looking it up, so when a break fires, id still names the view
    // that was not found. For example, if center_line exists but cloud_game_dialog_left_tv does
    // not, the second break leaves id equal to R.id.cloud_game_dialog_left_tv. The order of the
    // steps only decides which id is reported when several are missing.
    missingId: {
      id = R.id.center_line;
      // findViewById checks rootView itself and then its descendants, and returns null rather than
      // throwing when no view has the id.
      View centerLine = rootView.findViewById(id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_left_tv;
      // The cast assumes the view with this id is a TextView; a view of another type throws
      // ClassCastException here instead of the missing-id error.
      TextView zennoRioDialogLeftTv = (TextView) rootView.findViewById(id);
      if (zennoRioDialogLeftTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_next_time_left_tv;
      TextView zennoRioDialogNextTimeLeftTv = (TextView) rootView.findViewById(id);
      if (zennoRioDialogNextTimeLeftTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_next_time_ll;
      LinearLayout zennoRioDialogNextTimeLl = (LinearLayout) rootView.findViewById(id);
      if (zennoRioDialogNextTimeLl == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_next_time_right_tv;
      TextView zennoRioDialogNextTimeRightTv = (TextView) rootView.findViewById(id);
      if (zennoRioDialogNextTimeRightTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_one_tv;
      TextView zennoRioDialogOneTv = (TextView) rootView.findViewById(id);
      if (zennoRioDialogOneTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_right_tv;
      TextView zennoRioDialogRightTv = (TextView) rootView.findViewById(id);
      if (zennoRioDialogRightTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_title_tv;
      TextView zennoRioDialogTitleTv = (TextView) rootView.findViewById(id);
      if (zennoRioDialogTitleTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_two_tv;
      TextView zennoRioDialogTwoTv = (TextView) rootView.findViewById(id);
      if (zennoRioDialogTwoTv == null) {
        break missingId;
      }

      id = R.id.iv_more_check;
      ImageView ivMoreCheck = (ImageView) rootView.findViewById(id);
      if (ivMoreCheck == null) {
        break missingId;
      }

      id = R.id.ll_more_container;
      LinearLayout llMoreContainer = (LinearLayout) rootView.findViewById(id);
      if (llMoreContainer == null) {
        break missingId;
      }

      id = R.id.ll_more_link;
      LinearLayout llMoreLink = (LinearLayout) rootView.findViewById(id);
      if (llMoreLink == null) {
        break missingId;
      }

      id = R.id.tv_more_link;
      TextView tvMoreLink = (TextView) rootView.findViewById(id);
      if (tvMoreLink == null) {
        break missingId;
      }

      id = R.id.tv_more_notice;
      TextView tvMoreNotice = (TextView) rootView.findViewById(id);
      if (tvMoreNotice == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; rootView is cast to LinearLayout, so
      // binding any other root type fails with ClassCastException.
      return new DialogZennoRioGeneraBinding((LinearLayout) rootView, centerLine,
          zennoRioDialogLeftTv, zennoRioDialogNextTimeLeftTv, zennoRioDialogNextTimeLl,
          zennoRioDialogNextTimeRightTv, zennoRioDialogOneTv, zennoRioDialogRightTv,
          zennoRioDialogTitleTv, zennoRioDialogTwoTv, ivMoreCheck, llMoreContainer, llMoreLink,
          tvMoreLink, tvMoreNotice);
    }
    // getResourceName turns the numeric id into its readable package:type/entry form, so the
    // message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
