/*
 * Binds the down_hykb_dialog layout, a LinearLayout root with a close image, a content text and a
 * start_down text. bind looks up the three children in that order and returns a binding only when
 * all are present. Otherwise it throws NullPointerException naming the first missing id in its
 * full resource form.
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

public final class DownHykbDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView startDown;

  private DownHykbDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView contentTv, @NonNull TextView startDown) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.contentTv = contentTv;
    this.startDown = startDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownHykbDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no parent layout params until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownHykbDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.down_hykb_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownHykbDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView closeIv = (ImageView) rootView.findViewById(R.id.close_iv);
      if (closeIv == null) {
        id = R.id.close_iv;
        break missingId;
      }
      TextView contentTv = (TextView) rootView.findViewById(R.id.content_tv);
      if (contentTv == null) {
        id = R.id.content_tv;
        break missingId;
      }
      TextView startDown = (TextView) rootView.findViewById(R.id.start_down);
      if (startDown == null) {
        id = R.id.start_down;
        break missingId;
      }
      // The root itself is cast to LinearLayout rather than found by id, so a layout with another
      // root type fails here with ClassCastException.
      return new DownHykbDialogBinding((LinearLayout) rootView, closeIv, contentTv, startDown);
    }
    // Reached only through a break, after id has been set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
