/*
 * Binds the custom_view_kw_game_guide_floating_view layout to typed references. It looks up the
 * same ten child ids, in the same order, as CustomViewKwGameAuthBinding, and casts the root the
 * same way. inflate builds the tree without attaching it, optionally adds it to the parent, and
 * passes the root to bind. bind returns a holder only when every child is found; otherwise it
 * throws a NullPointerException naming the first missing id. The root RelativeLayout is exposed
 * both as authContent and through getRoot.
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

public final class CustomViewKwGameGuideFloatingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root itself, assigned in bind by casting rootView, so it is the same object that
   * getRoot returns. It is not a child found by id.
   */
  @NonNull
  public final RelativeLayout authContent;

  /**
   * Declared as plain View, so the layout may use any view type for center_line without breaking
   * the lookup.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final TextView kwGameDialogLeftTv;

  @NonNull
  public final TextView kwGameDialogLinkTv;

  @NonNull
  public final TextView kwGameDialogNextTimeLeftTv;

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

  private CustomViewKwGameGuideFloatingViewBinding(@NonNull RelativeLayout rootView,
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
  public static CustomViewKwGameGuideFloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewKwGameGuideFloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false guarantees the returned view is this layout's root and
    // not the parent. A non-null parent still shapes the root's layout params. When attachToParent
    // is true, the parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.custom_view_kw_game_guide_floating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewKwGameGuideFloatingViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casting first means a root of the wrong type throws ClassCastException before any id
      // lookup. In that case no missing-view message is produced.
      RelativeLayout authContent = (RelativeLayout) rootView;

      // Lookups run top to bottom, so when several ids are absent the exception names the earliest
      // one. For example, if both center_line and kw_game_dialog_title_tv are absent, center_line
      // is reported.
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

      // All ten lookups succeeded at this point. rootView is passed twice in effect, once as the
      // root and once as authContent.
      return new CustomViewKwGameGuideFloatingViewBinding((RelativeLayout) rootView, authContent,
          centerLine, kwGameDialogLeftTv, kwGameDialogLinkTv, kwGameDialogNextTimeLeftTv,
          kwGameDialogNextTimeLl, kwGameDialogNextTimeRightTv, kwGameDialogOneTv,
          kwGameDialogRightTv, kwGameDialogTipsTv, kwGameDialogTitleTv);
    }
    // The int id left by the failing lookup is converted to its full resource name for the
    // message, for example one ending in id/kw_game_dialog_link_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
