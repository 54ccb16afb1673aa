/*
 * Wraps the dialog_cloud_game_auth layout. inflate builds the tree, and bind resolves nine views
 * under a LinearLayout root: one plain View, one nested LinearLayout and seven TextViews, stored
 * in public final fields. The fields use a zennoRioDialog prefix while their ids use
 * cloud_game_dialog, so a field's id is found by swapping that prefix. bind returns only when all
 * nine views are found and otherwise throws naming the first missing id.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

/**
 * Auto-generated ViewBinding class for the dialog_cloud_game_auth layout.
 */
public final class DialogZennoRioAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View type, so the lookup accepts a view of any class with id center_line.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final TextView zennoRioDialogLeftTv;

  @NonNull
  public final TextView zennoRioDialogNextTimeLeftTv;

  /**
   * A view with id cloud_game_dialog_next_time_ll that is not a LinearLayout fails in bind with
   * ClassCastException rather than the missing-view message.
   */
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

  /**
   * Private; only bind calls it, once every lookup has produced a non-null view.
   */
  private DialogZennoRioAuthBinding(@NonNull LinearLayout rootView, @NonNull View centerLine,
      @NonNull TextView zennoRioDialogLeftTv, @NonNull TextView zennoRioDialogNextTimeLeftTv,
      @NonNull LinearLayout zennoRioDialogNextTimeLl,
      @NonNull TextView zennoRioDialogNextTimeRightTv, @NonNull TextView zennoRioDialogOneTv,
      @NonNull TextView zennoRioDialogRightTv, @NonNull TextView zennoRioDialogTitleTv,
      @NonNull TextView zennoRioDialogTwoTv) {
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
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZennoRioAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params, then adds the view
   * itself when attachToParent is true; that requires a non-null parent.
   */
  @NonNull
  public static DialogZennoRioAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cloud_game_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nine lookups run in the listed order. For example, if only cloud_game_dialog_right_tv is
   * missing, six lookups succeed and the seventh breaks. The message names
   * cloud_game_dialog_right_tv, and title_tv and two_tv are never searched.
   */
  @NonNull
  public static DialogZennoRioAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.center_line;
      View centerLine = rootView.findViewById(id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_left_tv;
      TextView zennoRioDialogLeftTv = rootView.findViewById(id);
      if (zennoRioDialogLeftTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_next_time_left_tv;
      TextView zennoRioDialogNextTimeLeftTv = rootView.findViewById(id);
      if (zennoRioDialogNextTimeLeftTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_next_time_ll;
      LinearLayout zennoRioDialogNextTimeLl = rootView.findViewById(id);
      if (zennoRioDialogNextTimeLl == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_next_time_right_tv;
      TextView zennoRioDialogNextTimeRightTv = rootView.findViewById(id);
      if (zennoRioDialogNextTimeRightTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_one_tv;
      TextView zennoRioDialogOneTv = rootView.findViewById(id);
      if (zennoRioDialogOneTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_right_tv;
      TextView zennoRioDialogRightTv = rootView.findViewById(id);
      if (zennoRioDialogRightTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_title_tv;
      TextView zennoRioDialogTitleTv = rootView.findViewById(id);
      if (zennoRioDialogTitleTv == null) {
        break missingId;
      }

      id = R.id.cloud_game_dialog_two_tv;
      TextView zennoRioDialogTwoTv = rootView.findViewById(id);
      if (zennoRioDialogTwoTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, matching getRoot's return type;
      // any other root fails with ClassCastException.
      return new DialogZennoRioAuthBinding((LinearLayout) rootView, centerLine,
          zennoRioDialogLeftTv, zennoRioDialogNextTimeLeftTv, zennoRioDialogNextTimeLl,
          zennoRioDialogNextTimeRightTv, zennoRioDialogOneTv, zennoRioDialogRightTv,
          zennoRioDialogTitleTv, zennoRioDialogTwoTv);
    }
    // Reached only through a break, with id holding the first id not found. getResourceName gives
    // its package:type/entry form, which the exception message includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
