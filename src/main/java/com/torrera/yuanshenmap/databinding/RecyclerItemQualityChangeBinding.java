/*
 * Wraps the recycler_item_quality_change layout, exposing its LinearLayout root, the
 * quality_change_item_tv text view and the quality_left_view view. The inflate overloads create
 * the tree and pass it to bind. bind finds both children by id and casts the root, failing with
 * the name of the first missing id.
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

/**
 * A view binding for a {@link LinearLayout} root tag and its child {@code id} tags.
 *
 * @see ViewBinding
 */
@SuppressWarnings("unused")
public final class RecyclerItemQualityChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView qualityChangeItemTv;

  /**
   * Held as a plain View, so only View methods such as visibility and layout params are available
   * without a cast.
   */
  @NonNull
  public final View qualityLeftView;

  private RecyclerItemQualityChangeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView qualityChangeItemTv, @NonNull View qualityLeftView) {
    this.rootView = rootView;
    this.qualityChangeItemTv = qualityChangeItemTv;
    this.qualityLeftView = qualityLeftView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemQualityChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemQualityChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflated root is returned as is. attachToParent true then adds
    // it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.recycler_item_quality_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemQualityChangeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // If both children are missing, only quality_change_item_tv is reported, since its lookup
      // runs first and breaks out before the second.
      id = R.id.quality_change_item_tv;
      TextView qualityChangeItemTv = rootView.findViewById(id);
      if (qualityChangeItemTv == null) {
        break missingId;
      }

      id = R.id.quality_left_view;
      View qualityLeftView = rootView.findViewById(id);
      if (qualityLeftView == null) {
        break missingId;
      }

      return new RecyclerItemQualityChangeBinding((LinearLayout) rootView, qualityChangeItemTv,
          qualityLeftView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
