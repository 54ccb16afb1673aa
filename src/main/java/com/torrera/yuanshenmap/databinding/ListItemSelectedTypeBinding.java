/*
 * Wraps the list_item_selected_type layout, exposing its LinearLayout root and one TextView stored
 * under the selectedTypeBtn name. The inflate overloads differ only in whether a parent is used.
 * Both delegate to bind, which holds all lookup and error logic.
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

@SuppressWarnings("unused")
public final class ListItemSelectedTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the selected_type_btn id and held as a TextView, so only TextView methods are
   * available without a cast.
   */
  @NonNull
  public final TextView selectedTypeBtn;

  private ListItemSelectedTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectedTypeBtn) {
    this.rootView = rootView;
    this.selectedTypeBtn = selectedTypeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent, nothing attached.
   */
  @NonNull
  public static ListItemSelectedTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSelectedTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_selected_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSelectedTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // If this id is missing from the view tree, the block is left before the constructor, so no
      // binding with a null field is ever built.
      id = R.id.selected_type_btn;
      TextView selectedTypeBtn = rootView.findViewById(id);
      if (selectedTypeBtn == null) {
        break missingId;
      }

      return new ListItemSelectedTypeBinding((LinearLayout) rootView, selectedTypeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
