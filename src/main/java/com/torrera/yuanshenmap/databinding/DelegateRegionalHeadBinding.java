/*
 * Wraps the delegate_regional_head layout, whose LinearLayout root must contain a TextView with id
 * head_title_tv. inflate builds the tree, and bind checks for that view and stores it, throwing if
 * it is absent.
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
 * Auto-generated ViewBinding class for the delegate_regional_head layout.
 */
public final class DelegateRegionalHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headTitleTv;

  /**
   * Private; bind is the only caller, after head_title_tv has been found.
   */
  private DelegateRegionalHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headTitleTv) {
    this.rootView = rootView;
    this.headTitleTv = headTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateRegionalHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the view itself only when attachToParent is true,
   * which needs a non-null parent.
   */
  @NonNull
  public static DelegateRegionalHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delegate_regional_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelegateRegionalHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // With a single lookup, head_title_tv is the only name the exception message can carry. The
    // LinearLayout cast throws ClassCastException for any other root type.
    missingId: {
      id = R.id.head_title_tv;
      TextView headTitleTv = rootView.findViewById(id);
      if (headTitleTv == null) {
        break missingId;
      }

      return new DelegateRegionalHeadBinding((LinearLayout) rootView, headTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
