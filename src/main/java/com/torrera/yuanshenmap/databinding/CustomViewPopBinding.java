/*
 * Holds typed references into the pop-up layout: a LinearLayout root containing a ListView and a
 * FrameLayout container. Both inflate overloads funnel into bind, so views from either path are
 * checked the same way. bind fails fast with a NullPointerException naming the first missing ID
 * rather than returning a partial binding.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView autoListView;

  @NonNull
  public final FrameLayout popViewParent;

  private CustomViewPopBinding(@NonNull LinearLayout rootView, @NonNull ListView autoListView,
      @NonNull FrameLayout popViewParent) {
    this.rootView = rootView;
    this.autoListView = autoListView;
    this.popViewParent = popViewParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewPopBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and attaches nothing. The root's XML layout
    // params are therefore not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auto_list_view;
      ListView autoListView = rootView.findViewById(id);
      if (autoListView == null) {
        break missingId;
      }

      id = R.id.pop_view_parent;
      FrameLayout popViewParent = rootView.findViewById(id);
      if (popViewParent == null) {
        break missingId;
      }

      return new CustomViewPopBinding((LinearLayout) rootView, autoListView, popViewParent);
    }
    // getResourceName turns the numeric ID into its full package:type/entry resource name, which
    // makes the message readable instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
