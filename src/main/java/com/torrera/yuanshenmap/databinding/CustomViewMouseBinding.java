/*
 * Binds the custom_view_mouse layout: a LinearLayout root holding an image view, a LinearLayout
 * and a text view, reached through public fields. inflate builds the tree, attaches it to the
 * parent only on request, and passes the root to bind. bind looks up the three ids in order and
 * builds the holder only when all are found. Otherwise it throws a NullPointerException with the
 * missing view's resource name.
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

public final class CustomViewMouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mouseIv;

  @NonNull
  public final LinearLayout mouseLl;

  @NonNull
  public final TextView mouseTv;

  private CustomViewMouseBinding(@NonNull LinearLayout rootView, @NonNull ImageView mouseIv,
      @NonNull LinearLayout mouseLl, @NonNull TextView mouseTv) {
    this.rootView = rootView;
    this.mouseIv = mouseIv;
    this.mouseLl = mouseLl;
    this.mouseTv = mouseTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewMouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewMouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout's own root, which is what bind needs.
    // Attaching through addView afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_view_mouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewMouseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order here is image, container, then text. If mouse_iv and mouse_tv are both missing,
      // the message names mouse_iv.
      id = R.id.mouse_iv;
      ImageView mouseIv = rootView.findViewById(id);
      if (mouseIv == null) {
        break missingId;
      }

      id = R.id.mouse_ll;
      LinearLayout mouseLl = rootView.findViewById(id);
      if (mouseLl == null) {
        break missingId;
      }

      id = R.id.mouse_tv;
      TextView mouseTv = rootView.findViewById(id);
      if (mouseTv == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after all three lookups succeed.
      return new CustomViewMouseBinding((LinearLayout) rootView, mouseIv, mouseLl, mouseTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
