/*
 * Wraps the dialog_auth layout. inflate builds the tree, and bind looks up one plain View and five
 * TextViews by id under a LinearLayout root, keeping them in public final fields. bind stops at
 * the first id it cannot find and throws with that id's resource name, so an object is returned
 * only when all six views exist.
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
 * Auto-generated ViewBinding class for the dialog_auth layout.
 */
public final class DialogAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so a view of any class with id center_line satisfies the lookup.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final TextView kwGameDialogLeftTv;

  @NonNull
  public final TextView kwGameDialogLinkTv;

  @NonNull
  public final TextView kwGameDialogOneTv;

  @NonNull
  public final TextView kwGameDialogRightTv;

  @NonNull
  public final TextView kwGameDialogTitleTv;

  /**
   * Private; bind calls it only after all six lookups return non-null.
   */
  private DialogAuthBinding(@NonNull LinearLayout rootView, @NonNull View centerLine,
      @NonNull TextView kwGameDialogLeftTv, @NonNull TextView kwGameDialogLinkTv,
      @NonNull TextView kwGameDialogOneTv, @NonNull TextView kwGameDialogRightTv,
      @NonNull TextView kwGameDialogTitleTv) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.kwGameDialogLeftTv = kwGameDialogLeftTv;
    this.kwGameDialogLinkTv = kwGameDialogLinkTv;
    this.kwGameDialogOneTv = kwGameDialogOneTv;
    this.kwGameDialogRightTv = kwGameDialogRightTv;
    this.kwGameDialogTitleTv = kwGameDialogTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself when attachToParent is true;
   * that path needs a non-null parent.
   */
  @NonNull
  public static DialogAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in order: center_line, then the five kw_game_dialog views from left_tv to
   * title_tv. For example, a tree missing kw_game_dialog_one_tv passes three lookups and throws
   * naming one_tv, leaving right_tv and title_tv unchecked.
   */
  @NonNull
  public static DialogAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.center_line;
      View centerLine = rootView.findViewById(id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.kw_game_dialog_left_tv;
      TextView kwGameDialogLeftTv = rootView.findViewById(id);
      if (kwGameDialogLeftTv == null) {
        break missingId;
      }

      id = R.id.kw_game_dialog_link_tv;
      TextView kwGameDialogLinkTv = rootView.findViewById(id);
      if (kwGameDialogLinkTv == null) {
        break missingId;
      }

      id = R.id.kw_game_dialog_one_tv;
      TextView kwGameDialogOneTv = rootView.findViewById(id);
      if (kwGameDialogOneTv == null) {
        break missingId;
      }

      id = R.id.kw_game_dialog_right_tv;
      TextView kwGameDialogRightTv = rootView.findViewById(id);
      if (kwGameDialogRightTv == null) {
        break missingId;
      }

      id = R.id.kw_game_dialog_title_tv;
      TextView kwGameDialogTitleTv = rootView.findViewById(id);
      if (kwGameDialogTitleTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, matching getRoot; any other root type throws
      // ClassCastException.
      return new DialogAuthBinding((LinearLayout) rootView, centerLine, kwGameDialogLeftTv,
          kwGameDialogLinkTv, kwGameDialogOneTv, kwGameDialogRightTv, kwGameDialogTitleTv);
    }
    // Runs only after a break, so id is the first id that was not found; getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
