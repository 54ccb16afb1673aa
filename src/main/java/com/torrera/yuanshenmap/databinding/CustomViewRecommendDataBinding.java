/*
 * Binds the recommendation panel layout: a LinearLayout root with a plain View, a GridView and
 * three TextViews. inflate builds the tree and delegates to bind, which resolves the five children
 * in declaration order. The resulting binding holds non-null references for all of them and for
 * the root. Callers either inflate through this class or pass an already inflated root to bind,
 * and get the same checks either way.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewRecommendDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so bind accepts any view class under center_line without a cast
   * failure.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final TextView recommendExit;

  @NonNull
  public final TextView recommendGoOn;

  @NonNull
  public final TextView recommendTipsTv;

  private CustomViewRecommendDataBinding(@NonNull LinearLayout rootView,
      @NonNull View centerLine, @NonNull GridView gridView, @NonNull TextView recommendExit,
      @NonNull TextView recommendGoOn, @NonNull TextView recommendTipsTv) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.gridView = gridView;
    this.recommendExit = recommendExit;
    this.recommendGoOn = recommendGoOn;
    this.recommendTipsTv = recommendTipsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewRecommendDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewRecommendDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_recommend_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewRecommendDataBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching so the shared error path below can report it. The first
    // null ends the block; for example, it names recommend_go_on when center_line, grid_view and
    // recommend_exit were found.
    missingId: {
      id = R.id.center_line;
      View centerLine = rootView.findViewById(id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.grid_view;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.recommend_exit;
      TextView recommendExit = rootView.findViewById(id);
      if (recommendExit == null) {
        break missingId;
      }

      id = R.id.recommend_go_on;
      TextView recommendGoOn = rootView.findViewById(id);
      if (recommendGoOn == null) {
        break missingId;
      }

      id = R.id.recommend_tips_tv;
      TextView recommendTipsTv = rootView.findViewById(id);
      if (recommendTipsTv == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed, and the cast requires the root to be a
      // LinearLayout.
      return new CustomViewRecommendDataBinding((LinearLayout) rootView, centerLine, gridView,
          recommendExit, recommendGoOn, recommendTipsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
