/*
 * Wraps the custom_view_scale_game layout. inflate builds the view tree from it, then bind finds
 * eight child views by id and passes them to the private constructor. Callers use the public
 * fields to reach the children and getRoot to reach the top view, which bind casts to
 * RelativeLayout. If any child cannot be found, bind throws rather than return a partly filled
 * binding.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewScaleGameBinding implements ViewBinding {
  /**
   * The top view, exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These fields are final and set once by the constructor. bind calls the constructor only after
   * every lookup has found a view, so none of them is ever null.
   */
  @NonNull
  public final TextView oneHalfPercentTv;

  @NonNull
  public final TextView onePercentTv;

  @NonNull
  public final TextView oneTwoPercentTv;

  @NonNull
  public final ImageView scaleCloseIv;

  @NonNull
  public final ImageView scaleGesture;

  @NonNull
  public final TextView scaleRestTv;

  @NonNull
  public final TextView scaleSaveTv;

  @NonNull
  public final TextView scaleTwoPercentTv;

  private CustomViewScaleGameBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView oneHalfPercentTv, @NonNull TextView onePercentTv,
      @NonNull TextView oneTwoPercentTv, @NonNull ImageView scaleCloseIv,
      @NonNull ImageView scaleGesture, @NonNull TextView scaleRestTv,
      @NonNull TextView scaleSaveTv, @NonNull TextView scaleTwoPercentTv) {
    this.rootView = rootView;
    this.oneHalfPercentTv = oneHalfPercentTv;
    this.onePercentTv = onePercentTv;
    this.oneTwoPercentTv = oneTwoPercentTv;
    this.scaleCloseIv = scaleCloseIv;
    this.scaleGesture = scaleGesture;
    this.scaleRestTv = scaleRestTv;
    this.scaleSaveTv = scaleSaveTv;
    this.scaleTwoPercentTv = scaleTwoPercentTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewScaleGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so the root still gets layout params
   * from it, and the root is then added by hand. attachToParent true needs a non-null parent, or
   * addView throws.
   */
  @NonNull
  public static CustomViewScaleGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_scale_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewScaleGameBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this labeled block, which skips the return and leaves id holding
    // the failed id. For example, if scale_rest_tv is missing, the five lookups before it succeed,
    // the last two are never tried, and the message names scale_rest_tv.
    missingId: {
      id = R.id.one_half_percent_tv;
      TextView oneHalfPercentTv = rootView.findViewById(id);
      if (oneHalfPercentTv == null) {
        break missingId;
      }

      id = R.id.one_percent_tv;
      TextView onePercentTv = rootView.findViewById(id);
      if (onePercentTv == null) {
        break missingId;
      }

      id = R.id.one_two_percent_tv;
      TextView oneTwoPercentTv = rootView.findViewById(id);
      if (oneTwoPercentTv == null) {
        break missingId;
      }

      id = R.id.scale_close_iv;
      ImageView scaleCloseIv = rootView.findViewById(id);
      if (scaleCloseIv == null) {
        break missingId;
      }

      id = R.id.scale_gesture;
      ImageView scaleGesture = rootView.findViewById(id);
      if (scaleGesture == null) {
        break missingId;
      }

      id = R.id.scale_rest_tv;
      TextView scaleRestTv = rootView.findViewById(id);
      if (scaleRestTv == null) {
        break missingId;
      }

      id = R.id.scale_save_tv;
      TextView scaleSaveTv = rootView.findViewById(id);
      if (scaleSaveTv == null) {
        break missingId;
      }

      id = R.id.scale_two_percent_tv;
      TextView scaleTwoPercentTv = rootView.findViewById(id);
      if (scaleTwoPercentTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new CustomViewScaleGameBinding((RelativeLayout) rootView, oneHalfPercentTv,
          onePercentTv, oneTwoPercentTv, scaleCloseIv, scaleGesture, scaleRestTv, scaleSaveTv,
          scaleTwoPercentTv);
    }
    // getResourceName turns the failed id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
