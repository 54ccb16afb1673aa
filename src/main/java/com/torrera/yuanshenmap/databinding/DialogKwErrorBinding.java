/*
 * Binds the dialog_kw_error layout, a RelativeLayout root with nine required children: two
 * LinearLayout rows, five text views, two images and a TagView. Both inflate overloads create the
 * tree without letting the inflater attach it, then hand the root to bind. bind resolves the
 * children one by one in declaration order. The caller gets a binding whose fields are all
 * non-null, or a NullPointerException naming the first absent id. The instance holds only these
 * final references and does no work after construction.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.view.tagview.TagView;

public final class DialogKwErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are public and final; callers read views directly from them and cannot reassign them.
   */
  @NonNull
  public final LinearLayout commitLl;

  @NonNull
  public final TextView commitTv;

  @NonNull
  public final ImageView dialogCloseIv;

  @NonNull
  public final ImageView feedbakckIv;

  @NonNull
  public final TextView jumpForumTv;

  @NonNull
  public final TextView jumpGameDetailTv;

  @NonNull
  public final LinearLayout postLl;

  @NonNull
  public final TagView tagView;

  @NonNull
  public final TextView tv1;

  /**
   * Argument order here must match the order bind passes its lookups; all parameters are views, so
   * a swap between two of the same type would still compile.
   */
  private DialogKwErrorBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout commitLl,
      @NonNull TextView commitTv, @NonNull ImageView dialogCloseIv,
      @NonNull ImageView feedbakckIv, @NonNull TextView jumpForumTv,
      @NonNull TextView jumpGameDetailTv, @NonNull LinearLayout postLl, @NonNull TagView tagView,
      @NonNull TextView tv1) {
    this.rootView = rootView;
    this.commitLl = commitLl;
    this.commitTv = commitTv;
    this.dialogCloseIv = dialogCloseIv;
    this.feedbakckIv = feedbakckIv;
    this.jumpForumTv = jumpForumTv;
    this.jumpGameDetailTv = jumpGameDetailTv;
    this.postLl = postLl;
    this.tagView = tagView;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKwErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the caller attaches the root, for example by setting it as a
    // dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKwErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the layout's top view in every case. The
    // optional addView below then mirrors attachToRoot without changing the return value.
    View root = inflater.inflate(R.layout.dialog_kw_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKwErrorBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Nine lookups run in order from commit_ll to tv1. If, for example, jump_forum_tv is absent,
    // the first four succeed, the block is left with id equal to R.id.jump_forum_tv, and the
    // remaining four lookups are skipped.
    missingId: {
      id = R.id.commit_ll;
      LinearLayout commitLl = rootView.findViewById(id);
      if (commitLl == null) {
        break missingId;
      }

      id = R.id.commit_tv;
      TextView commitTv = rootView.findViewById(id);
      if (commitTv == null) {
        break missingId;
      }

      id = R.id.dialog_close_iv;
      ImageView dialogCloseIv = rootView.findViewById(id);
      if (dialogCloseIv == null) {
        break missingId;
      }

      id = R.id.feedbakck_iv;
      ImageView feedbakckIv = rootView.findViewById(id);
      if (feedbakckIv == null) {
        break missingId;
      }

      id = R.id.jump_forum_tv;
      TextView jumpForumTv = rootView.findViewById(id);
      if (jumpForumTv == null) {
        break missingId;
      }

      id = R.id.jump_game_detail_tv;
      TextView jumpGameDetailTv = rootView.findViewById(id);
      if (jumpGameDetailTv == null) {
        break missingId;
      }

      id = R.id.post_ll;
      LinearLayout postLl = rootView.findViewById(id);
      if (postLl == null) {
        break missingId;
      }

      // The view under tag_view must be of the app's TagView class for the typed lookup to assign.
      id = R.id.tag_view;
      TagView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      // Only reached when all nine lookups returned views; a root that is not a RelativeLayout
      // fails the cast with ClassCastException.
      return new DialogKwErrorBinding((RelativeLayout) rootView, commitLl, commitTv, dialogCloseIv,
          feedbakckIv, jumpForumTv, jumpGameDetailTv, postLl, tagView, tv1);
    }
    // getResourceName gives the full package:type/name form of the failed id for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
