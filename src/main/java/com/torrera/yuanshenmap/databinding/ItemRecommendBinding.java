/*
 * Binds item_recommend, whose root is a RelativeLayout holding a RoundedImageView and a TextView.
 * The inflate overloads produce the view tree and bind resolves both children by id. It returns a
 * binding only when both exist and otherwise throws NullPointerException with the missing id's
 * name.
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

public final class ItemRecommendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView recommendIv;

  @NonNull
  public final TextView recommendTv;

  /**
   * Private, so instances come only from bind, after both children were found.
   */
  private ItemRecommendBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView recommendIv, @NonNull TextView recommendTv) {
    this.rootView = rootView;
    this.recommendIv = recommendIv;
    this.recommendTv = recommendTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent; the
    // inflater itself never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.recommend_iv;
      RoundedImageView recommendIv = rootView.findViewById(id);
      if (recommendIv == null) {
        break missingId;
      }

      id = R.id.recommend_tv;
      TextView recommendTv = rootView.findViewById(id);
      if (recommendTv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, matching getRoot's return type; any other root type
      // fails with ClassCastException.
      return new ItemRecommendBinding((RelativeLayout) rootView, recommendIv, recommendTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
