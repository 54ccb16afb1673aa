/*
 * Binds the custom_view_kw_game_auth layout, whose root is a RelativeLayout, to typed references
 * for a centre-line view, eight text views and one LinearLayout row. inflate builds the tree and
 * passes its root to bind. bind looks up ten children by id in a fixed order and returns a holder
 * only once all of them are found. The root also serves as authContent, so that field and getRoot
 * return the same object. The first missing child stops binding with a NullPointerException that
 * names its resource.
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

import com.torrera.yuanshenmap.R;

public final class CustomViewKwGameAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child. bind fills it by casting rootView, so it is always the same object as
   * the private root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout authContent;

  /**
   * Typed only as View, so any view class placed under center_line satisfies the lookup.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final TextView kwGameDialogLeftTv;

  @NonNull
  public final TextView kwGameDialogLinkTv;

  @NonNull
  public final TextView kwGameDialogNextTimeLeftTv;

  /**
   * The only LinearLayout among the bound children. Its two text views are bound as separate
   * fields, so they need no lookup inside this container.
   */
  @NonNull
  public final LinearLayout kwGameDialogNextTimeLl;

  @NonNull
  public final TextView kwGameDialogNextTimeRightTv;

  @NonNull
  public final TextView kwGameDialogOneTv;

  @NonNull
  public final TextView kwGameDialogRightTv;

  @NonNull
  public final TextView kwGameDialogTipsTv;

  @NonNull
  public final TextView kwGameDialogTitleTv;

  private CustomViewKwGameAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout authContent, @NonNull View centerLine,
      @NonNull TextView kwGameDialogLeftTv, @NonNull TextView kwGameDialogLinkTv,
      @NonNull TextView kwGameDialogNextTimeLeftTv, @NonNull LinearLayout kwGameDialogNextTimeLl,
      @NonNull TextView kwGameDialogNextTimeRightTv, @NonNull TextView kwGameDialogOneTv,
      @NonNull TextView kwGameDialogRightTv, @NonNull TextView kwGameDialogTipsTv,
      @NonNull TextView kwGameDialogTitleTv) {
    this.rootView = rootView;
    this.authContent = authContent;
    this.centerLine = centerLine;
    this.kwGameDialogLeftTv = kwGameDialogLeftTv;
    this.kwGameDialogLinkTv = kwGameDialogLinkTv;
    this.kwGameDialogNextTimeLeftTv = kwGameDialogNextTimeLeftTv;
    this.kwGameDialogNextTimeLl = kwGameDialogNextTimeLl;
    this.kwGameDialogNextTimeRightTv = kwGameDialogNextTimeRightTv;
    this.kwGameDialogOneTv = kwGameDialogOneTv;
    this.kwGameDialogRightTv = kwGameDialogRightTv;
    this.kwGameDialogTipsTv = kwGameDialogTipsTv;
    this.kwGameDialogTitleTv = kwGameDialogTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewKwGameAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewKwGameAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes LayoutInflater return the layout root rather than
    // the parent. The parent, when given, still provides layout params. Attaching is done
    // explicitly afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_view_kw_game_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewKwGameAuthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a RelativeLayout therefore fails here
      // with ClassCastException, not with the missing-view message.
      RelativeLayout authContent = (RelativeLayout) rootView;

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

      id = R.id.kw_game_dialog_next_time_left_tv;
      TextView kwGameDialogNextTimeLeftTv = rootView.findViewById(id);
      if (kwGameDialogNextTimeLeftTv == null) {
        break missingId;
      }

      id = R.id.kw_game_dialog_next_time_ll;
      LinearLayout kwGameDialogNextTimeLl = rootView.findViewById(id);
      if (kwGameDialogNextTimeLl == null) {
        break missingId;
      }

      id = R.id.kw_game_dialog_next_time_right_tv;
      TextView kwGameDialogNextTimeRightTv = rootView.findViewById(id);
      if (kwGameDialogNextTimeRightTv == null) {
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

      id = R.id.kw_game_dialog_tips_tv;
      TextView kwGameDialogTipsTv = rootView.findViewById(id);
      if (kwGameDialogTipsTv == null) {
        break missingId;
      }

      id = R.id.kw_game_dialog_title_tv;
      TextView kwGameDialogTitleTv = rootView.findViewById(id);
      if (kwGameDialogTitleTv == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. rootView is cast a second time for the
      // root field, so authContent and the root are identical.
      return new CustomViewKwGameAuthBinding((RelativeLayout) rootView, authContent, centerLine,
          kwGameDialogLeftTv, kwGameDialogLinkTv, kwGameDialogNextTimeLeftTv,
          kwGameDialogNextTimeLl, kwGameDialogNextTimeRightTv, kwGameDialogOneTv,
          kwGameDialogRightTv, kwGameDialogTipsTv, kwGameDialogTitleTv);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, if only
    // the tips lookup fails, the message ends in id/kw_game_dialog_tips_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
