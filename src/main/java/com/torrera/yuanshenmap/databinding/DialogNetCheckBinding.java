/*
 * Binds the dialog_net_check layout: inflate builds the view tree from the layout resource, and
 * bind resolves nine child views by id, failing fast if any is absent. The found views are kept as
 * final public fields next to the RelativeLayout root. The loading overlay, the speed SeekBar and
 * its TextView, the close icon and three tip images are all reached through this one object, so
 * callers never repeat the lookups.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class DialogNetCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogCloseIv;

  @NonNull
  public final SeekBar dialogSpeedSeekBar;

  @NonNull
  public final TextView dialogSpeedTv;

  @NonNull
  public final ImageView loadingIv;

  @NonNull
  public final RelativeLayout loadingRl;

  @NonNull
  public final RelativeLayout netCheckRl;

  @NonNull
  public final ImageView tipIv2;

  @NonNull
  public final ImageView tipIv3;

  @NonNull
  public final ImageView tipsIv1;

  private DialogNetCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogCloseIv, @NonNull SeekBar dialogSpeedSeekBar,
      @NonNull TextView dialogSpeedTv, @NonNull ImageView loadingIv,
      @NonNull RelativeLayout loadingRl, @NonNull RelativeLayout netCheckRl,
      @NonNull ImageView tipIv2, @NonNull ImageView tipIv3, @NonNull ImageView tipsIv1) {
    this.rootView = rootView;
    this.dialogCloseIv = dialogCloseIv;
    this.dialogSpeedSeekBar = dialogSpeedSeekBar;
    this.dialogSpeedTv = dialogSpeedTv;
    this.loadingIv = loadingIv;
    this.loadingRl = loadingRl;
    this.netCheckRl = netCheckRl;
    this.tipIv2 = tipIv2;
    this.tipIv3 = tipIv3;
    this.tipsIv1 = tipsIv1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNetCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means the binding is built from the same
    // detached root in both cases.
    View root = inflater.inflate(R.layout.dialog_net_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNetCheckBinding bind(@NonNull View rootView) {
    // Holds the id of the first view not found; it is read only after a break out of the labeled
    // block.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several ids are missing, only the first one in this
      // order is named in the exception.
      ImageView dialogCloseIv = (ImageView) rootView.findViewById(R.id.dialog_close_iv);
      if (dialogCloseIv == null) {
        id = R.id.dialog_close_iv;
        break missingId;
      }
      SeekBar dialogSpeedSeekBar = (SeekBar) rootView.findViewById(R.id.dialog_speed_seek_bar);
      if (dialogSpeedSeekBar == null) {
        id = R.id.dialog_speed_seek_bar;
        break missingId;
      }
      TextView dialogSpeedTv = (TextView) rootView.findViewById(R.id.dialog_speed_tv);
      if (dialogSpeedTv == null) {
        id = R.id.dialog_speed_tv;
        break missingId;
      }
      ImageView loadingIv = (ImageView) rootView.findViewById(R.id.loading_iv);
      if (loadingIv == null) {
        id = R.id.loading_iv;
        break missingId;
      }
      RelativeLayout loadingRl = (RelativeLayout) rootView.findViewById(R.id.loading_rl);
      if (loadingRl == null) {
        id = R.id.loading_rl;
        break missingId;
      }
      RelativeLayout netCheckRl = (RelativeLayout) rootView.findViewById(R.id.net_check_rl);
      if (netCheckRl == null) {
        id = R.id.net_check_rl;
        break missingId;
      }
      ImageView tipIv2 = (ImageView) rootView.findViewById(R.id.tip_iv2);
      if (tipIv2 == null) {
        id = R.id.tip_iv2;
        break missingId;
      }
      ImageView tipIv3 = (ImageView) rootView.findViewById(R.id.tip_iv3);
      if (tipIv3 == null) {
        id = R.id.tip_iv3;
        break missingId;
      }
      ImageView tipsIv1 = (ImageView) rootView.findViewById(R.id.tips_iv1);
      if (tipsIv1 == null) {
        id = R.id.tips_iv1;
        break missingId;
      }
      // The root is cast rather than looked up, so a layout whose root is not a RelativeLayout
      // throws ClassCastException here.
      return new DialogNetCheckBinding((RelativeLayout) rootView, dialogCloseIv, dialogSpeedSeekBar,
          dialogSpeedTv, loadingIv, loadingRl, netCheckRl, tipIv2, tipIv3, tipsIv1);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
