/*
 * Binds item_view_strategy_more, a LinearLayout root holding a RoundedImageView and a TextView.
 * Both inflate overloads end in bind, which looks up the image first and the text second. It
 * builds the binding only when both are present and otherwise throws NullPointerException with the
 * first missing id's resource name.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemViewStrategyMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView strategyMoreIv;

  @NonNull
  public final TextView strategyMoreTv;

  private ItemViewStrategyMoreBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView strategyMoreIv, @NonNull TextView strategyMoreTv) {
    this.rootView = rootView;
    this.strategyMoreIv = strategyMoreIv;
    this.strategyMoreTv = strategyMoreTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewStrategyMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewStrategyMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true the view is added
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_view_strategy_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewStrategyMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If strategy_more_iv is missing the block is left at once, so strategy_more_tv is never
    // searched and the message names the image id.
    missingId: {
      id = R.id.strategy_more_iv;
      RoundedImageView strategyMoreIv = rootView.findViewById(id);
      if (strategyMoreIv == null) {
        break missingId;
      }

      id = R.id.strategy_more_tv;
      TextView strategyMoreTv = rootView.findViewById(id);
      if (strategyMoreTv == null) {
        break missingId;
      }

      // Unchecked cast: a root other than LinearLayout throws ClassCastException.
      return new ItemViewStrategyMoreBinding((LinearLayout) rootView, strategyMoreIv,
          strategyMoreTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
