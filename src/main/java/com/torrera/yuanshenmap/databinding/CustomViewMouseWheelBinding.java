/*
 * Binds the custom_view_mouse_wheel layout: a LinearLayout root plus a LinearLayout container, an
 * image view and a text view, exposed as public fields. inflate builds the tree, attaches it only
 * on request, and passes the root to bind. bind looks up the three ids in order and returns a
 * holder only if all are found. Otherwise it throws a NullPointerException naming the first
 * missing one.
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

public final class CustomViewMouseWheelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mouseWheelLl;

  @NonNull
  public final ImageView mouseWhellIv;

  @NonNull
  public final TextView mouseWhellTv;

  private CustomViewMouseWheelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mouseWheelLl, @NonNull ImageView mouseWhellIv,
      @NonNull TextView mouseWhellTv) {
    this.rootView = rootView;
    this.mouseWheelLl = mouseWheelLl;
    this.mouseWhellIv = mouseWhellIv;
    this.mouseWhellTv = mouseWhellTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewMouseWheelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewMouseWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not the parent. The parent still shapes
    // layout params, and attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.custom_view_mouse_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewMouseWheelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup must match its layout id exactly as spelled here: mouse_wheel_ll for the
      // container, and mouse_whell_iv and mouse_whell_tv for the image and text. A mismatch shows
      // up as the missing-view exception.
      id = R.id.mouse_wheel_ll;
      LinearLayout mouseWheelLl = rootView.findViewById(id);
      if (mouseWheelLl == null) {
        break missingId;
      }

      id = R.id.mouse_whell_iv;
      ImageView mouseWhellIv = rootView.findViewById(id);
      if (mouseWhellIv == null) {
        break missingId;
      }

      id = R.id.mouse_whell_tv;
      TextView mouseWhellTv = rootView.findViewById(id);
      if (mouseWhellTv == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root is cast to LinearLayout here, so a
      // root of another type fails with ClassCastException.
      return new CustomViewMouseWheelBinding((LinearLayout) rootView, mouseWheelLl, mouseWhellIv,
          mouseWhellTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
