/*
 * Binds the custom_key_guide_page layout, a ConstraintLayout root with a close icon, a guide
 * image, a container and three text views, to typed final fields. inflate builds the tree and
 * calls bind. bind looks up the six ids in order, stopping at the first absent one with a
 * NullPointerException that names it. The constructor is private, so every instance comes from a
 * successful bind and holds six non-null views from the same tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.torrera.yuanshenmap.R;

public final class CustomKeyGuidePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 关闭引导页
   */
  @NonNull
  public final ImageView ivClose;

  /**
   * 引导图片
   */
  @NonNull
  public final ShapeableImageView ivGuideImg;

  /**
   * A LinearLayout found anywhere under the root, not necessarily a direct child, because
   * findViewById searches every descendant.
   */
  @NonNull
  public final LinearLayout llGuideContainerReal;

  /**
   * 引导的描述文本
   */
  @NonNull
  public final TextView tvDesc;

  /**
   * Next and title are plain TextViews, so only the ids tell them apart; keep the lookups and the
   * constructor arguments in matching order.
   */
  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvTitle;

  /**
   * The argument order follows bind's lookup order: close, image, container, description, next,
   * title. The last three parameters are all TextView, so a reordering would compile and silently
   * mix them up.
   */
  private CustomKeyGuidePageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ShapeableImageView ivGuideImg, @NonNull LinearLayout llGuideContainerReal,
      @NonNull TextView tvDesc, @NonNull TextView tvNext, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivGuideImg = ivGuideImg;
    this.llGuideContainerReal = llGuideContainerReal;
    this.tvDesc = tvDesc;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type rather than View, so constraint-specific calls need no
    // cast.
    return rootView;
  }

  @NonNull
  public static CustomKeyGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are generated from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomKeyGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so that the returned view is the new root; attachment is then
    // done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_key_guide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomKeyGuidePageBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id holding that lookup's id. For example, a missing tv_next
    // leaves id as R.id.tv_next, and tv_title is never searched.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_guide_img;
      // A Material ShapeableImageView is required here; an ordinary ImageView under iv_guide_img
      // fails the cast instead of taking the missing-id path.
      ShapeableImageView ivGuideImg = rootView.findViewById(id);
      if (ivGuideImg == null) {
        break missingId;
      }

      id = R.id.ll_guide_container_real;
      LinearLayout llGuideContainerReal = rootView.findViewById(id);
      if (llGuideContainerReal == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the view passed to bind to be a ConstraintLayout; otherwise the cast throws after
      // all six lookups succeed.
      return new CustomKeyGuidePageBinding((ConstraintLayout) rootView, ivClose, ivGuideImg,
          llGuideContainerReal, tvDesc, tvNext, tvTitle);
    }
    // Reports only the first missing id, by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
