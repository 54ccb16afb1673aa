/*
 * Binds the region-loop layout, a LinearLayout root whose five required children are two
 * LinearLayout containers and three TextViews. inflate creates the tree, optionally adds it to a
 * parent, and calls bind. bind resolves the children by ID in a fixed order and either returns a
 * fully populated binding or throws naming the first ID it could not find.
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

import com.torrera.yuanshenmap.R;

public final class CustomViewRegionLoopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeRegionalTv;

  @NonNull
  public final TextView loopLineTv;

  @NonNull
  public final LinearLayout regionLoopLl;

  @NonNull
  public final TextView regionalTimeTv;

  @NonNull
  public final LinearLayout regionalTipsLl;

  private CustomViewRegionLoopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeRegionalTv, @NonNull TextView loopLineTv,
      @NonNull LinearLayout regionLoopLl, @NonNull TextView regionalTimeTv,
      @NonNull LinearLayout regionalTipsLl) {
    this.rootView = rootView;
    this.changeRegionalTv = changeRegionalTv;
    this.loopLineTv = loopLineTv;
    this.regionLoopLl = regionLoopLl;
    this.regionalTimeTv = regionalTimeTv;
    this.regionalTipsLl = regionalTipsLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewRegionLoopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewRegionLoopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The explicit addView below does any attaching,
    // so the returned root stays this layout's own view.
    View root = inflater.inflate(R.layout.custom_view_region_loop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewRegionLoopBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the whole subtree under rootView, so required views nested at any
    // depth below the root are found.
    missingId: {
      id = R.id.change_regional_tv;
      TextView changeRegionalTv = rootView.findViewById(id);
      if (changeRegionalTv == null) {
        break missingId;
      }

      id = R.id.loop_line_tv;
      TextView loopLineTv = rootView.findViewById(id);
      if (loopLineTv == null) {
        break missingId;
      }

      id = R.id.region_loop_ll;
      LinearLayout regionLoopLl = rootView.findViewById(id);
      if (regionLoopLl == null) {
        break missingId;
      }

      id = R.id.regional_time_tv;
      TextView regionalTimeTv = rootView.findViewById(id);
      if (regionalTimeTv == null) {
        break missingId;
      }

      id = R.id.regional_tips_ll;
      LinearLayout regionalTipsLl = rootView.findViewById(id);
      if (regionalTipsLl == null) {
        break missingId;
      }

      return new CustomViewRegionLoopBinding((LinearLayout) rootView, changeRegionalTv, loopLineTv,
          regionLoopLl, regionalTimeTv, regionalTipsLl);
    }
    // The message is "Missing required view with ID: " followed by the full resource name. For
    // example, it ends in id/loop_line_tv when only change_regional_tv was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
