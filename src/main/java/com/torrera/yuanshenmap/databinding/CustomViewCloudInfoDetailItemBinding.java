/*
 * Binds the custom_view_cloud_info_detail_item layout, rooted at a RelativeLayout, to five
 * required descendants: a RecyclerView, two LinearLayouts, a nested RelativeLayout and an
 * ImageView. inflate builds the tree and hands its root to bind, which resolves each id in
 * declaration order. It constructs the binding only when every id is present. Callers then read
 * the public final fields, which keep pointing at the same views for the binding's lifetime.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewCloudInfoDetailItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView cloudInfoDetailRecyclerView;

  @NonNull
  public final LinearLayout exitGameLl;

  /**
   * Looked up by info_detail_item_rl like the others, so it is distinct from rootView unless the
   * root itself carries that id, because findViewById also matches the view it is called on.
   */
  @NonNull
  public final RelativeLayout infoDetailItemRl;

  @NonNull
  public final LinearLayout openTiny;

  @NonNull
  public final ImageView regionalVipTagIv;

  private CustomViewCloudInfoDetailItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView cloudInfoDetailRecyclerView, @NonNull LinearLayout exitGameLl,
      @NonNull RelativeLayout infoDetailItemRl, @NonNull LinearLayout openTiny,
      @NonNull ImageView regionalVipTagIv) {
    this.rootView = rootView;
    this.cloudInfoDetailRecyclerView = cloudInfoDetailRecyclerView;
    this.exitGameLl = exitGameLl;
    this.infoDetailItemRl = infoDetailItemRl;
    this.openTiny = openTiny;
    this.regionalVipTagIv = regionalVipTagIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewCloudInfoDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewCloudInfoDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is this layout's root; attaching is left
    // to the branch below.
    View root = inflater.inflate(R.layout.custom_view_cloud_info_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewCloudInfoDetailItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cloud_info_detail_recycler_view;
      RecyclerView cloudInfoDetailRecyclerView = rootView.findViewById(id);
      if (cloudInfoDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.exit_game_ll;
      LinearLayout exitGameLl = rootView.findViewById(id);
      if (exitGameLl == null) {
        break missingId;
      }

      id = R.id.info_detail_item_rl;
      RelativeLayout infoDetailItemRl = rootView.findViewById(id);
      if (infoDetailItemRl == null) {
        break missingId;
      }

      id = R.id.open_tiny;
      LinearLayout openTiny = rootView.findViewById(id);
      if (openTiny == null) {
        break missingId;
      }

      id = R.id.regional_vip_tag_iv;
      ImageView regionalVipTagIv = rootView.findViewById(id);
      if (regionalVipTagIv == null) {
        break missingId;
      }

      // Reached only after all five lookups are non-null; the cast requires the root to be a
      // RelativeLayout.
      return new CustomViewCloudInfoDetailItemBinding((RelativeLayout) rootView,
          cloudInfoDetailRecyclerView, exitGameLl, infoDetailItemRl, openTiny, regionalVipTagIv);
    }
    // The message is built only on failure, so a successful bind never touches getResources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
