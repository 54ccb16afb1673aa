/*
 * Wraps the recycler_item_quality layout, whose LinearLayout root has no child that needs a typed
 * field. Both inflate overloads end in bind, which only checks and casts the root.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

/**
 * A view binding for a {@link LinearLayout} root tag.
 *
 * @see ViewBinding
 */
@SuppressWarnings("unused")
public final class RecyclerItemQualityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RecyclerItemQualityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout params here; attaching happens in the next step.
    View root = inflater.inflate(R.layout.recycler_item_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemQualityBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is what produces the null failure. The
    // NonNull annotation alone does not stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException.
    return new RecyclerItemQualityBinding((LinearLayout) rootView);
  }
}
