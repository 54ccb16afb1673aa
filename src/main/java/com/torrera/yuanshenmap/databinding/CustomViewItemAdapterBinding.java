/*
 * Holds typed references to the custom_view_item_adapter layout's LinearLayout root and four of
 * its descendants, so callers reach them through public fields instead of repeated lookups. Either
 * inflate overload builds the view tree and passes its root to bind. bind finds each required
 * child by id and builds the holder only when every lookup succeeds; otherwise it throws a
 * NullPointerException carrying the full resource name of the missing view. getRoot returns the
 * same view object that bind received.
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

public final class CustomViewItemAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemContainerLl;

  @NonNull
  public final ImageView itemIv;

  @NonNull
  public final TextView itemTv;

  @NonNull
  public final TextView strategyTagTv;

  private CustomViewItemAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemContainerLl, @NonNull ImageView itemIv, @NonNull TextView itemTv,
      @NonNull TextView strategyTagTv) {
    this.rootView = rootView;
    this.itemContainerLl = itemContainerLl;
    this.itemIv = itemIv;
    this.itemTv = itemTv;
    this.strategyTagTv = strategyTagTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewItemAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewItemAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops LayoutInflater from attaching the view and returning the parent in its
    // place. The parent still supplies layout params, and the addView below attaches only on
    // request, so bind always gets the layout's own root. attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_view_item_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewItemAdapterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so if item_iv and item_tv are both absent the message names
    // item_iv. The root is cast to LinearLayout only after all four are found.
    missingId: {
      id = R.id.item_container_ll;
      LinearLayout itemContainerLl = rootView.findViewById(id);
      if (itemContainerLl == null) {
        break missingId;
      }

      id = R.id.item_iv;
      ImageView itemIv = rootView.findViewById(id);
      if (itemIv == null) {
        break missingId;
      }

      id = R.id.item_tv;
      TextView itemTv = rootView.findViewById(id);
      if (itemTv == null) {
        break missingId;
      }

      id = R.id.strategy_tag_tv;
      TextView strategyTagTv = rootView.findViewById(id);
      if (strategyTagTv == null) {
        break missingId;
      }

      return new CustomViewItemAdapterBinding((LinearLayout) rootView, itemContainerLl, itemIv,
          itemTv, strategyTagTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
