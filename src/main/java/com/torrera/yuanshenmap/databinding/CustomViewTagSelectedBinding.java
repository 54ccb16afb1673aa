/*
 * Wraps the custom_view_tag_selected layout, which has a LinearLayout top view. inflate builds it,
 * bind finds double_selected_title and selected_ll, and the private constructor stores them as
 * public fields that are never null.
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

public final class CustomViewTagSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doubleSelectedTitle;

  /**
   * Found by id under the root. findViewById also checks the root itself, so if the root carried
   * selected_ll, this would be the object getRoot returns.
   */
  @NonNull
  public final LinearLayout selectedLl;

  private CustomViewTagSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doubleSelectedTitle, @NonNull LinearLayout selectedLl) {
    this.rootView = rootView;
    this.doubleSelectedTitle = doubleSelectedTitle;
    this.selectedLl = selectedLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewTagSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the view is inflated without
   * attachment and then added with addView.
   */
  @NonNull
  public static CustomViewTagSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_tag_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewTagSelectedBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    // If double_selected_title is missing, the block is left at once and selected_ll is never
    // looked up; id still names the failed lookup.
    missingId: {
      id = R.id.double_selected_title;
      TextView doubleSelectedTitle = rootView.findViewById(id);
      if (doubleSelectedTitle == null) {
        break missingId;
      }

      id = R.id.selected_ll;
      LinearLayout selectedLl = rootView.findViewById(id);
      if (selectedLl == null) {
        break missingId;
      }

      return new CustomViewTagSelectedBinding((LinearLayout) rootView, doubleSelectedTitle,
          selectedLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
