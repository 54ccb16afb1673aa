/*
 * Gives typed access to the custom_view_user_info layout. Either inflate overload builds the view
 * tree from the layout resource and passes it to bind. bind looks up one RoundedImageView and
 * three TextViews by id under a RelativeLayout root and keeps them in public final fields. bind
 * either returns an object with every field set or throws, so callers never see a partly filled
 * binding.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Auto-generated ViewBinding class for the custom_view_user_info layout.
 */
public final class CustomViewUserInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView buyTimeTv;

  @NonNull
  public final RoundedImageView userAvatarIv;

  @NonNull
  public final TextView userEndTimeTv;

  @NonNull
  public final TextView userNickTv;

  private CustomViewUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buyTimeTv, @NonNull RoundedImageView userAvatarIv,
      @NonNull TextView userEndTimeTv, @NonNull TextView userNickTv) {
    this.rootView = rootView;
    this.buyTimeTv = buyTimeTv;
    this.userAvatarIv = userAvatarIv;
    this.userEndTimeTv = userEndTimeTv;
    this.userNickTv = userNickTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false so the parent only supplies layout params, then adds
   * the view itself when attachToParent is true; that case needs a non-null parent, or addView
   * throws NullPointerException.
   */
  @NonNull
  public static CustomViewUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. If user_avatar_iv is absent, id still holds that id when the break
   * leaves the block, so the message names user_avatar_iv, and user_end_time_tv and user_nick_tv
   * are never searched. A root that is not a RelativeLayout fails the cast with
   * ClassCastException.
   */
  @NonNull
  public static CustomViewUserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buy_time_tv;
      TextView buyTimeTv = rootView.findViewById(id);
      if (buyTimeTv == null) {
        break missingId;
      }

      id = R.id.user_avatar_iv;
      RoundedImageView userAvatarIv = rootView.findViewById(id);
      if (userAvatarIv == null) {
        break missingId;
      }

      id = R.id.user_end_time_tv;
      TextView userEndTimeTv = rootView.findViewById(id);
      if (userEndTimeTv == null) {
        break missingId;
      }

      id = R.id.user_nick_tv;
      TextView userNickTv = rootView.findViewById(id);
      if (userNickTv == null) {
        break missingId;
      }

      return new CustomViewUserInfoBinding((RelativeLayout) rootView, buyTimeTv, userAvatarIv,
          userEndTimeTv, userNickTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
