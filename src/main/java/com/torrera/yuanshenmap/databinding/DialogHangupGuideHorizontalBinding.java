/*
 * Binds the dialog_hangup_guide_horizontal layout: a ConstraintLayout root holding a cover image
 * and an included guide-page section. bind looks up both by id; the included section is passed on
 * to IncludeGuidePageBinding.bind, so it is exposed as a nested binding rather than a plain view.
 * Missing ids raise a NullPointerException naming the first absent resource.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class DialogHangupGuideHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHangupCover;

  /**
   * This field is the binding of the included layout, not a View; its root is the view found under
   * ll_guide_container.
   */
  @NonNull
  public final IncludeGuidePageBinding llGuideContainer;

  private DialogHangupGuideHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHangupCover, @NonNull IncludeGuidePageBinding llGuideContainer) {
    this.rootView = rootView;
    this.ivHangupCover = ivHangupCover;
    this.llGuideContainer = llGuideContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHangupGuideHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHangupGuideHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the return value is the layout root; the parent only
    // contributes layout params unless attachToParent adds it explicitly.
    View root = inflater.inflate(R.layout.dialog_hangup_guide_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHangupGuideHorizontalBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    missingId: {
      id = R.id.iv_hangup_cover;
      ImageView ivHangupCover = rootView.findViewById(id);
      if (ivHangupCover == null) {
        break missingId;
      }

      id = R.id.ll_guide_container;
      // The lookup is typed as plain View because only the nested binding needs the concrete type.
      View llGuideContainer = rootView.findViewById(id);
      if (llGuideContainer == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives an existing view;
      // whatever it requires of that view is enforced by IncludeGuidePageBinding, not here.
      IncludeGuidePageBinding binding_llGuideContainer = IncludeGuidePageBinding.bind(llGuideContainer);

      return new DialogHangupGuideHorizontalBinding((ConstraintLayout) rootView, ivHangupCover,
          binding_llGuideContainer);
    }
    // Reached only when iv_hangup_cover or ll_guide_container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
