/*
 * Wraps the delegate_tips_head layout, which has no child views looked up by id, so the binding
 * holds only its LinearLayout root.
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
 * Auto-generated ViewBinding class for the delegate_tips_head layout.
 */
public final class DelegateTipsHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DelegateTipsHeadBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateTipsHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the view itself when attachToParent is true, which
   * needs a non-null parent.
   */
  @NonNull
  public static DelegateTipsHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delegate_tips_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Null is rejected with a NullPointerException carrying the text rootView. Any non-null
   * LinearLayout is accepted, since no children are checked.
   */
  @NonNull
  public static DelegateTipsHeadBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DelegateTipsHeadBinding((LinearLayout) rootView);
  }
}
