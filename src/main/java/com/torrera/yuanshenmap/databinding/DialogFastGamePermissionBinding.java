/*
 * Binds the dialog_fast_game_permission layout to typed fields: two image views and five text
 * views under a LinearLayout root. inflate creates the tree without attaching it through the
 * inflater and then delegates to bind. bind resolves each child by id in declaration order and
 * fails fast on the first one that is absent. A caller therefore gets either an instance whose
 * fields are all non-null, or a NullPointerException whose message carries the missing resource
 * name.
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

public final class DialogFastGamePermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final TextView notifyTv;

  @NonNull
  public final TextView permissionTipsTv;

  @NonNull
  public final TextView sdTv;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final TextView tvFloating;

  /**
   * Private constructor: bind is the only caller, and it passes views that have already been
   * checked.
   */
  private DialogFastGamePermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull ImageView iv1, @NonNull TextView notifyTv, @NonNull TextView permissionTipsTv,
      @NonNull TextView sdTv, @NonNull TextView tipsTv, @NonNull TextView tvFloating) {
    this.rootView = rootView;
    this.iv = iv;
    this.iv1 = iv1;
    this.notifyTv = notifyTv;
    this.permissionTipsTv = permissionTipsTv;
    this.sdTv = sdTv;
    this.tipsTv = tipsTv;
    this.tvFloating = tvFloating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFastGamePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for standalone use, for example as a dialog's content view, where no parent
    // container exists yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFastGamePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed to the inflater, root is always the layout's own top view, even when
    // a parent is given. Attaching happens only when attachToParent is true, and that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_fast_game_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFastGamePermissionBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Seven lookups run in sequence. If, say, sd_tv is absent, the earlier lookups succeed, id is
    // left as R.id.sd_tv, and the later lookups for tips_tv and tv_floating never run.
    missingId: {
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = rootView.findViewById(id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.notify_tv;
      TextView notifyTv = rootView.findViewById(id);
      if (notifyTv == null) {
        break missingId;
      }

      id = R.id.permission_tips_tv;
      TextView permissionTipsTv = rootView.findViewById(id);
      if (permissionTipsTv == null) {
        break missingId;
      }

      id = R.id.sd_tv;
      TextView sdTv = rootView.findViewById(id);
      if (sdTv == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.tv_floating;
      TextView tvFloating = rootView.findViewById(id);
      if (tvFloating == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new DialogFastGamePermissionBinding((LinearLayout) rootView, iv, iv1, notifyTv,
          permissionTipsTv, sdTv, tipsTv, tvFloating);
    }
    // id still holds the lookup that failed, so the message names exactly one resource, the first
    // one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
