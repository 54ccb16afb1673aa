/*
 * Binds item_group_view, a LinearLayout root with an image, a text and a plain spacer view, so
 * callers get typed references instead of repeated findViewById calls. inflate creates the tree
 * and bind checks that all three children exist; otherwise it throws with the resource name of the
 * first absent id.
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

public final class ItemGroupViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView groupIv;

  @NonNull
  public final TextView groupTv;

  /**
   * spaceView is typed as a plain View, so any widget with id space_view satisfies the lookup.
   */
  @NonNull
  public final View spaceView;

  private ItemGroupViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView groupIv,
      @NonNull TextView groupTv, @NonNull View spaceView) {
    this.rootView = rootView;
    this.groupIv = groupIv;
    this.groupTv = groupTv;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_group_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves id at the failed lookup; with group_iv missing, group_tv and space_view are
    // not searched.
    missingId: {
      id = R.id.group_iv;
      ImageView groupIv = rootView.findViewById(id);
      if (groupIv == null) {
        break missingId;
      }

      id = R.id.group_tv;
      TextView groupTv = rootView.findViewById(id);
      if (groupTv == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      // The root cast is unchecked and throws ClassCastException if the layout's root is not a
      // LinearLayout.
      return new ItemGroupViewBinding((LinearLayout) rootView, groupIv, groupTv, spaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
