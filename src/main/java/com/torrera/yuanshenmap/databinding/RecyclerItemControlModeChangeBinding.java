/*
 * Wraps the recycler_item_control_mode_change layout, exposing its LinearLayout root and the
 * control_mode_item_tv text view. Callers either inflate through one of the two overloads or bind
 * a view they already have. Both paths reach bind, which checks the single child and casts the
 * root.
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

/**
 * A view binding for a {@link LinearLayout} root tag and its child {@code id} tags.
 *
 * @see ViewBinding
 */
@SuppressWarnings("unused")
public final class RecyclerItemControlModeChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView controlModeItemTv;

  private RecyclerItemControlModeChangeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView controlModeItemTv) {
    this.rootView = rootView;
    this.controlModeItemTv = controlModeItemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemControlModeChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned view is detached and its XML layout
    // params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemControlModeChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done only by the explicit addView below,
    // so a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.recycler_item_control_mode_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemControlModeChangeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.control_mode_item_tv;
      TextView controlModeItemTv = rootView.findViewById(id);
      if (controlModeItemTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new RecyclerItemControlModeChangeBinding((LinearLayout) rootView, controlModeItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
