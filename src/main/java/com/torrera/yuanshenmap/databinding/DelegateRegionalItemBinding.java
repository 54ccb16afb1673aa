/*
 * Wraps the delegate_regional_item layout. inflate builds the tree under a LinearLayout root, and
 * bind finds two RelativeLayouts and a RoundedImageView by id and stores them in public final
 * fields. If any is missing, bind throws naming the first id it cannot find.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Auto-generated ViewBinding class for the delegate_regional_item layout.
 */
public final class DelegateRegionalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentRl;

  @NonNull
  public final RelativeLayout selectStyleRl;

  @NonNull
  public final RoundedImageView vipBgIv;

  /**
   * Private; reached only from bind once all three views are found.
   */
  private DelegateRegionalItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentRl, @NonNull RelativeLayout selectStyleRl,
      @NonNull RoundedImageView vipBgIv) {
    this.rootView = rootView;
    this.contentRl = contentRl;
    this.selectStyleRl = selectStyleRl;
    this.vipBgIv = vipBgIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelegateRegionalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the view itself when attachToParent is true; a null
   * parent in that case makes addView throw.
   */
  @NonNull
  public static DelegateRegionalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delegate_regional_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for the error: if both select_style_rl and vip_bg_iv are missing, the
   * message names select_style_rl, because the break happens there and vip_bg_iv is never
   * searched.
   */
  @NonNull
  public static DelegateRegionalItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_rl;
      RelativeLayout contentRl = rootView.findViewById(id);
      if (contentRl == null) {
        break missingId;
      }

      id = R.id.select_style_rl;
      RelativeLayout selectStyleRl = rootView.findViewById(id);
      if (selectStyleRl == null) {
        break missingId;
      }

      id = R.id.vip_bg_iv;
      RoundedImageView vipBgIv = rootView.findViewById(id);
      if (vipBgIv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type throws ClassCastException.
      return new DelegateRegionalItemBinding((LinearLayout) rootView, contentRl, selectStyleRl,
          vipBgIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
