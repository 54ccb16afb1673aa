/*
 * Binds the custom_view_double_direction layout, rooted at a LinearLayout, to three required
 * descendants: a TextView, a RelativeLayout and a view typed only as View. Both inflate overloads
 * lead into bind, which resolves arrow_center_tv, double_arrow and double_rl in that order. It
 * constructs the binding only when all three are found, and names the first missing one in a
 * NullPointerException.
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

public final class CustomViewDoubleDirectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView arrowCenterTv;

  /**
   * Typed as plain View, so bind accepts any view class under double_arrow; subtype methods need a
   * cast.
   */
  @NonNull
  public final View doubleArrow;

  @NonNull
  public final RelativeLayout doubleRl;

  private CustomViewDoubleDirectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView arrowCenterTv, @NonNull View doubleArrow,
      @NonNull RelativeLayout doubleRl) {
    this.rootView = rootView;
    this.arrowCenterTv = arrowCenterTv;
    this.doubleArrow = doubleArrow;
    this.doubleRl = doubleRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewDoubleDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewDoubleDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the LinearLayout root that bind expects,
    // not the parent.
    View root = inflater.inflate(R.layout.custom_view_double_direction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewDoubleDirectionBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.arrow_center_tv;
      TextView arrowCenterTv = rootView.findViewById(id);
      if (arrowCenterTv == null) {
        break missingId;
      }

      id = R.id.double_arrow;
      View doubleArrow = rootView.findViewById(id);
      if (doubleArrow == null) {
        break missingId;
      }

      id = R.id.double_rl;
      RelativeLayout doubleRl = rootView.findViewById(id);
      if (doubleRl == null) {
        break missingId;
      }

      // Example: with double_rl absent, the first two lookups succeed and the third breaks out, so
      // no binding is built and the message names double_rl.
      return new CustomViewDoubleDirectionBinding((LinearLayout) rootView, arrowCenterTv,
          doubleArrow, doubleRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
