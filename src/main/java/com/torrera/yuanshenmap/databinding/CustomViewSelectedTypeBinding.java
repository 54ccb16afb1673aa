/*
 * Wraps the custom_view_selected_type layout, whose top view must be a FrameLayout. inflate builds
 * it and bind finds list_view and space_view, so both public fields are non-null once the binding
 * exists. If a child is missing, bind throws with that id's resource name.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewSelectedTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final View spaceView;

  private CustomViewSelectedTypeBinding(@NonNull FrameLayout rootView, @NonNull ListView listView,
      @NonNull View spaceView) {
    this.rootView = rootView;
    this.listView = listView;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSelectedTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The root is inflated against that parent to get
   * its layout params and is added afterwards.
   */
  @NonNull
  public static CustomViewSelectedTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_selected_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSelectedTypeBinding bind(@NonNull View rootView) {
    // Remembers the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in order and the first null breaks to the throw below, so if list_view is
    // missing, space_view is never searched.
    missingId: {
      id = R.id.list_view;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given view is not a FrameLayout.
      return new CustomViewSelectedTypeBinding((FrameLayout) rootView, listView, spaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
