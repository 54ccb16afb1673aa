/*
 * Binds the tag item layout. inflate builds the row from the layout resource, and bind finds its
 * content and delete TextViews by id and wraps them with the LinearLayout root. Callers use the
 * public fields for the two views and getRoot for the view to place in a parent.
 */
package com.torrera.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.R;

public final class TagviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTagItemContain;

  @NonNull
  public final TextView tvTagItemDelete;

  private TagviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTagItemContain, @NonNull TextView tvTagItemDelete) {
    this.rootView = rootView;
    this.tvTagItemContain = tvTagItemContain;
    this.tvTagItemDelete = tvTagItemDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned root as the item itself. When attachToParent
    // is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.tagview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagviewItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so leaving the block early leaves id naming the first
    // view not found, which the exception message reports.
    missingId: {
      id = R.id.tv_tag_item_contain;
      TextView tvTagItemContain = rootView.findViewById(id);
      if (tvTagItemContain == null) {
        break missingId;
      }

      id = R.id.tv_tag_item_delete;
      TextView tvTagItemDelete = rootView.findViewById(id);
      if (tvTagItemDelete == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new TagviewItemBinding((LinearLayout) rootView, tvTagItemContain, tvTagItemDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
