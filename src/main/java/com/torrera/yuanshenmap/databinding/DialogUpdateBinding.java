/*
 * Binds the dialog_update layout: a LinearLayout root with a close image, a content text, a
 * jump_update text and an update button text. inflate produces the tree, and bind resolves each
 * child by id and throws on the first one missing. The result exposes the children as final
 * fields.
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

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView jumpUpdateTv;

  /**
   * updateBtn is held as a TextView, so the layout may use a Button or any TextView subclass at
   * this id. The field type only limits what callers can call without a cast.
   */
  @NonNull
  public final TextView updateBtn;

  private DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView contentTv, @NonNull TextView jumpUpdateTv, @NonNull TextView updateBtn) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.contentTv = contentTv;
    this.jumpUpdateTv = jumpUpdateTv;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // close_iv and content_tv are also the ids read by DownHykbDialogBinding. R.id values are
      // shared across layouts, and each findViewById only searches this root.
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
      TextView jumpUpdateTv = (TextView) rootView.findViewById(R.id.jump_update_tv);
      if (jumpUpdateTv == null) {
        id = R.id.jump_update_tv;
        break missingId;
      }
      TextView updateBtn = (TextView) rootView.findViewById(R.id.update_btn);
      if (updateBtn == null) {
        id = R.id.update_btn;
        break missingId;
      }
      return new DialogUpdateBinding((LinearLayout) rootView, closeIv, contentTv, jumpUpdateTv,
          updateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
