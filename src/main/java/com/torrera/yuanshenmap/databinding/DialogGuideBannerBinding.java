/*
 * Maps the dialog_guide_banner layout onto typed fields under a RelativeLayout root: a Banner, a
 * close image, a checkbox with its surrounding LinearLayout, and a title text. The inflate
 * overloads only create the view tree; every lookup and check happens in bind, which either fills
 * all five fields or throws. Because the Banner type comes from the app's own package, the view
 * declared under guide_banner must be of that class, or the assignment from findViewById fails.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;

public final class DialogGuideBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner guideBanner;

  @NonNull
  public final ImageView guideBannerClose;

  @NonNull
  public final AppCompatCheckBox guideBannerNoTipsCheckBox;

  @NonNull
  public final LinearLayout guideBannerNoTipsll;

  @NonNull
  public final TextView guideBannerTitle;

  /**
   * All fields are final and set once here, so an instance cannot be rebound to another tree; a
   * new tree needs a new bind call.
   */
  private DialogGuideBannerBinding(@NonNull RelativeLayout rootView, @NonNull Banner guideBanner,
      @NonNull ImageView guideBannerClose, @NonNull AppCompatCheckBox guideBannerNoTipsCheckBox,
      @NonNull LinearLayout guideBannerNoTipsll, @NonNull TextView guideBannerTitle) {
    this.rootView = rootView;
    this.guideBanner = guideBanner;
    this.guideBannerClose = guideBannerClose;
    this.guideBannerNoTipsCheckBox = guideBannerNoTipsCheckBox;
    this.guideBannerNoTipsll = guideBannerNoTipsll;
    this.guideBannerTitle = guideBannerTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuideBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and its root has no
    // parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuideBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to build layout params during inflation; the view is added to it
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_guide_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuideBannerBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Each lookup sets id first, so after any break the variable names the view that returned
    // null. For example, a missing guide_banner_close leaves id as R.id.guide_banner_close, and
    // the checkbox, row and title lookups are skipped.
    missingId: {
      id = R.id.guide_banner;
      Banner guideBanner = rootView.findViewById(id);
      if (guideBanner == null) {
        break missingId;
      }

      id = R.id.guide_banner_close;
      ImageView guideBannerClose = rootView.findViewById(id);
      if (guideBannerClose == null) {
        break missingId;
      }

      id = R.id.guide_banner_no_tips_check_box;
      AppCompatCheckBox guideBannerNoTipsCheckBox = rootView.findViewById(id);
      if (guideBannerNoTipsCheckBox == null) {
        break missingId;
      }

      id = R.id.guide_banner_no_tipsll;
      LinearLayout guideBannerNoTipsll = rootView.findViewById(id);
      if (guideBannerNoTipsll == null) {
        break missingId;
      }

      id = R.id.guide_banner_title;
      TextView guideBannerTitle = rootView.findViewById(id);
      if (guideBannerTitle == null) {
        break missingId;
      }

      // The root cast to RelativeLayout matches the declared type of rootView and getRoot; a
      // different root type throws ClassCastException here.
      return new DialogGuideBannerBinding((RelativeLayout) rootView, guideBanner, guideBannerClose,
          guideBannerNoTipsCheckBox, guideBannerNoTipsll, guideBannerTitle);
    }
    // This line is reached only when a lookup returned null, because the success path returns from
    // inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
