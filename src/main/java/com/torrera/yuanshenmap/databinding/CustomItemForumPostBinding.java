/*
 * Binds the custom_item_forum_post layout, a LinearLayout root with a cover image and a title, to
 * two typed final fields. Both inflate overloads create the tree and delegate to bind. bind
 * resolves cover then title and throws a NullPointerException naming the first id it cannot find.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.torrera.yuanshenmap.R;

public final class CustomItemForumPostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Material ShapeableImageView, so the layout must declare that class under iv_post_cover for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final ShapeableImageView ivPostCover;

  /**
   * 标题名称
   */
  @NonNull
  public final TextView tvPostTitle;

  private CustomItemForumPostBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivPostCover, @NonNull TextView tvPostTitle) {
    this.rootView = rootView;
    this.ivPostCover = ivPostCover;
    this.tvPostTitle = tvPostTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemForumPostBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes stay unapplied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemForumPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that inflate returns the new view. The optional attach is done
    // afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_item_forum_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemForumPostBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If iv_post_cover is missing, the break leaves id as
    // R.id.iv_post_cover and the title lookup is skipped.
    missingId: {
      id = R.id.iv_post_cover;
      ShapeableImageView ivPostCover = rootView.findViewById(id);
      if (ivPostCover == null) {
        break missingId;
      }

      id = R.id.tv_post_title;
      TextView tvPostTitle = rootView.findViewById(id);
      if (tvPostTitle == null) {
        break missingId;
      }

      // The root cast means bind accepts only a LinearLayout root, and any other class fails here
      // after both lookups succeed.
      return new CustomItemForumPostBinding((LinearLayout) rootView, ivPostCover, tvPostTitle);
    }
    // Converts the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
