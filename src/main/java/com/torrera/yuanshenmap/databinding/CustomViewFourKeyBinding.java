/*
 * Binds the four-key layout, a LinearLayout root, to seventeen typed fields: four ImageViews, five
 * RelativeLayouts, four TextViews and four plain Views, named in top, bottom, left and right sets.
 * Both inflate overloads inflate the layout detached, attach it by hand if asked, and then call
 * bind. bind looks up every id in alphabetical field order and calls the private constructor only
 * when all seventeen were found, so every field of a returned binding is non-null. The first
 * absent id, in that order, becomes the NullPointerException message.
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

public final class CustomViewFourKeyBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to LinearLayout; getRoot returns this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomBtnView;

  @NonNull
  public final RelativeLayout bottomRl;

  @NonNull
  public final TextView fourKeyBottomTv;

  @NonNull
  public final TextView fourKeyLeftTv;

  @NonNull
  public final TextView fourKeyRightTv;

  @NonNull
  public final RelativeLayout fourKeyRl;

  @NonNull
  public final TextView fourKeyTopTv;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View leftBottomSpaceView;

  @NonNull
  public final ImageView leftBtnView;

  @NonNull
  public final RelativeLayout leftRl;

  @NonNull
  public final View leftTopSpaceView;

  @NonNull
  public final View rightBottomSpaceView;

  @NonNull
  public final ImageView rightBtnView;

  @NonNull
  public final RelativeLayout rightRl;

  @NonNull
  public final View rightTopSpaceView;

  @NonNull
  public final ImageView topBtnView;

  @NonNull
  public final RelativeLayout topRl;

  /**
   * Private so that instances come only from bind, after all seventeen lookups succeeded; the
   * constructor only copies references.
   */
  private CustomViewFourKeyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomBtnView, @NonNull RelativeLayout bottomRl,
      @NonNull TextView fourKeyBottomTv, @NonNull TextView fourKeyLeftTv,
      @NonNull TextView fourKeyRightTv, @NonNull RelativeLayout fourKeyRl,
      @NonNull TextView fourKeyTopTv, @NonNull View leftBottomSpaceView,
      @NonNull ImageView leftBtnView, @NonNull RelativeLayout leftRl,
      @NonNull View leftTopSpaceView, @NonNull View rightBottomSpaceView,
      @NonNull ImageView rightBtnView, @NonNull RelativeLayout rightRl,
      @NonNull View rightTopSpaceView, @NonNull ImageView topBtnView,
      @NonNull RelativeLayout topRl) {
    this.rootView = rootView;
    this.bottomBtnView = bottomBtnView;
    this.bottomRl = bottomRl;
    this.fourKeyBottomTv = fourKeyBottomTv;
    this.fourKeyLeftTv = fourKeyLeftTv;
    this.fourKeyRightTv = fourKeyRightTv;
    this.fourKeyRl = fourKeyRl;
    this.fourKeyTopTv = fourKeyTopTv;
    this.leftBottomSpaceView = leftBottomSpaceView;
    this.leftBtnView = leftBtnView;
    this.leftRl = leftRl;
    this.leftTopSpaceView = leftTopSpaceView;
    this.rightBottomSpaceView = rightBottomSpaceView;
    this.rightBtnView = rightBtnView;
    this.rightRl = rightRl;
    this.rightTopSpaceView = rightTopSpaceView;
    this.topBtnView = topBtnView;
    this.topRl = topRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewFourKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent-derived layout params; the
    // caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewFourKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the layout root comes back instead of the parent; with
    // attachToParent true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.custom_view_four_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a lookup failure leaves the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static CustomViewFourKeyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants; the assignment casts to ImageView,
      // so a view of another class under this id throws ClassCastException rather than breaking
      // out.
      id = R.id.bottom_btn_view;
      ImageView bottomBtnView = rootView.findViewById(id);
      if (bottomBtnView == null) {
        break missingId;
      }

      id = R.id.bottom_rl;
      RelativeLayout bottomRl = rootView.findViewById(id);
      if (bottomRl == null) {
        break missingId;
      }

      id = R.id.four_key_bottom_tv;
      TextView fourKeyBottomTv = rootView.findViewById(id);
      if (fourKeyBottomTv == null) {
        break missingId;
      }

      id = R.id.four_key_left_tv;
      TextView fourKeyLeftTv = rootView.findViewById(id);
      if (fourKeyLeftTv == null) {
        break missingId;
      }

      id = R.id.four_key_right_tv;
      TextView fourKeyRightTv = rootView.findViewById(id);
      if (fourKeyRightTv == null) {
        break missingId;
      }

      id = R.id.four_key_rl;
      RelativeLayout fourKeyRl = rootView.findViewById(id);
      if (fourKeyRl == null) {
        break missingId;
      }

      id = R.id.four_key_top_tv;
      TextView fourKeyTopTv = rootView.findViewById(id);
      if (fourKeyTopTv == null) {
        break missingId;
      }

      id = R.id.left_bottom_space_view;
      // Being a plain View lookup, this step cannot throw ClassCastException; only absence breaks
      // out.
      View leftBottomSpaceView = rootView.findViewById(id);
      if (leftBottomSpaceView == null) {
        break missingId;
      }

      id = R.id.left_btn_view;
      ImageView leftBtnView = rootView.findViewById(id);
      if (leftBtnView == null) {
        break missingId;
      }

      id = R.id.left_rl;
      RelativeLayout leftRl = rootView.findViewById(id);
      if (leftRl == null) {
        break missingId;
      }

      id = R.id.left_top_space_view;
      View leftTopSpaceView = rootView.findViewById(id);
      if (leftTopSpaceView == null) {
        break missingId;
      }

      id = R.id.right_bottom_space_view;
      View rightBottomSpaceView = rootView.findViewById(id);
      if (rightBottomSpaceView == null) {
        break missingId;
      }

      id = R.id.right_btn_view;
      ImageView rightBtnView = rootView.findViewById(id);
      if (rightBtnView == null) {
        break missingId;
      }

      id = R.id.right_rl;
      RelativeLayout rightRl = rootView.findViewById(id);
      if (rightRl == null) {
        break missingId;
      }

      id = R.id.right_top_space_view;
      View rightTopSpaceView = rootView.findViewById(id);
      if (rightTopSpaceView == null) {
        break missingId;
      }

      id = R.id.top_btn_view;
      ImageView topBtnView = rootView.findViewById(id);
      if (topBtnView == null) {
        break missingId;
      }

      id = R.id.top_rl;
      RelativeLayout topRl = rootView.findViewById(id);
      if (topRl == null) {
        break missingId;
      }

      // Reached only when none of the seventeen lookups was null; the cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new CustomViewFourKeyBinding((LinearLayout) rootView, bottomBtnView, bottomRl,
          fourKeyBottomTv, fourKeyLeftTv, fourKeyRightTv, fourKeyRl, fourKeyTopTv,
          leftBottomSpaceView, leftBtnView, leftRl, leftTopSpaceView, rightBottomSpaceView,
          rightBtnView, rightRl, rightTopSpaceView, topBtnView, topRl);
    }
    // Example: if left_rl is absent, the nine lookups before it succeed and the message names
    // left_rl; if both top_rl and bottom_rl are absent, only bottom_rl is reported because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
