/*
 * Binds the floating VIP info layout, a FrameLayout root with a RoundedImageView, a TextView and a
 * RelativeLayout, to typed final fields. Both inflate overloads inflate without attaching and then
 * call bind, which checks all three ids in order and builds the binding only when none is missing.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CustomViewFloatingVipInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedImageView promotionBannerIv;

  @NonNull
  public final TextView timerTv;

  @NonNull
  public final RelativeLayout userVipInfoRl;

  private CustomViewFloatingVipInfoBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedImageView promotionBannerIv, @NonNull TextView timerTv,
      @NonNull RelativeLayout userVipInfoRl) {
    this.rootView = rootView;
    this.promotionBannerIv = promotionBannerIv;
    this.timerTv = timerTv;
    this.userVipInfoRl = userVipInfoRl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewFloatingVipInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewFloatingVipInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is added to by hand when attachToParent is
    // true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_view_floating_vip_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewFloatingVipInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // A view with this id that is not a RoundedImageView causes a ClassCastException at this
      // assignment rather than the missing-view error.
      id = R.id.promotion_banner_iv;
      RoundedImageView promotionBannerIv = rootView.findViewById(id);
      if (promotionBannerIv == null) {
        break missingId;
      }

      id = R.id.timer_tv;
      TextView timerTv = rootView.findViewById(id);
      if (timerTv == null) {
        break missingId;
      }

      id = R.id.user_vip_info_rl;
      RelativeLayout userVipInfoRl = rootView.findViewById(id);
      if (userVipInfoRl == null) {
        break missingId;
      }

      return new CustomViewFloatingVipInfoBinding((FrameLayout) rootView, promotionBannerIv,
          timerTv, userVipInfoRl);
    }
    // Example: if timer_tv is absent, promotion_banner_iv was found, id still holds R.id.timer_tv,
    // and that resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
