/*
 * Binds the dialog_cloud_game_queue_success layout to typed fields under a LinearLayout root: one
 * LinearLayout and five text views. The field names use a zennoRio prefix while the resource ids
 * use cloud_game, so lookups go by the ids, not the field names. inflate creates the tree without
 * the inflater attaching it and hands the root to bind. bind resolves each child in order and
 * fails on the first one that is absent.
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

public final class DialogZennoRioQueueSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields named zennoRioDialog... are filled from ids named cloud_game_dialog...; the class name
   * and layout name differ in the same way.
   */
  @NonNull
  public final LinearLayout zennoRioDialogLeftLl;

  @NonNull
  public final TextView zennoRioDialogOneTv;

  @NonNull
  public final TextView zennoRioDialogRightTv;

  @NonNull
  public final TextView zennoRioDialogTitleTv;

  @NonNull
  public final TextView zennoRioDialogTwoTv;

  @NonNull
  public final TextView timerTv;

  /**
   * Private: bind is the sole creator and passes arguments in this exact order.
   */
  private DialogZennoRioQueueSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout zennoRioDialogLeftLl, @NonNull TextView zennoRioDialogOneTv,
      @NonNull TextView zennoRioDialogRightTv, @NonNull TextView zennoRioDialogTitleTv,
      @NonNull TextView zennoRioDialogTwoTv, @NonNull TextView timerTv) {
    this.rootView = rootView;
    this.zennoRioDialogLeftLl = zennoRioDialogLeftLl;
    this.zennoRioDialogOneTv = zennoRioDialogOneTv;
    this.zennoRioDialogRightTv = zennoRioDialogRightTv;
    this.zennoRioDialogTitleTv = zennoRioDialogTitleTv;
    this.zennoRioDialogTwoTv = zennoRioDialogTwoTv;
    this.timerTv = timerTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogZennoRioQueueSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, as the caller supplies no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogZennoRioQueueSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource inflated is dialog_cloud_game_queue_success; false keeps the return value as
    // the layout root, and attaching happens only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_cloud_game_queue_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogZennoRioQueueSuccessBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Lookups run in declaration order. If cloud_game_dialog_right_tv is missing, for example, id
    // holds that resource at the break, and the title, two and timer lookups never run.
    missingId: {
      id = R.id.cloud_game_dialog_left_ll;
      LinearLayout zennoRioDialogLeftLl = rootView.findViewById(id);
      if (zennoRioDialogLeftLl == null) {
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

      // timer_tv is the only id here without the cloud_game_dialog prefix.
      id = R.id.timer_tv;
      TextView timerTv = rootView.findViewById(id);
      if (timerTv == null) {
        break missingId;
      }

      // Reached only with all six views found; the root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new DialogZennoRioQueueSuccessBinding((LinearLayout) rootView, zennoRioDialogLeftLl,
          zennoRioDialogOneTv, zennoRioDialogRightTv, zennoRioDialogTitleTv,
          zennoRioDialogTwoTv, timerTv);
    }
    // Because ids and field names differ, the message names the cloud_game resource, for example
    // cloud_game_dialog_one_tv, and not the zennoRio field that would have held it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
