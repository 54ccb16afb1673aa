/*
 * Wraps the regional_item_has_remarks layout, exposing its LinearLayout root and six children: a
 * text view, three relative layouts, a plain view and a RoundedImageView from the makeramen
 * rounded image view library. The inflate overloads create the view tree and hand it to bind,
 * which looks up the six ids in field order. It builds the binding only if every lookup succeeds;
 * a missing child ends in a NullPointerException that names the first absent id.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

@SuppressWarnings("unused")
public final class RegionalItemHasRemarksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cmtTv;

  @NonNull
  public final RelativeLayout contentRl;

  @NonNull
  public final View lineView;

  @NonNull
  public final RelativeLayout selectStyleRl;

  @NonNull
  public final RelativeLayout topContent;

  /**
   * Typed as the library's RoundedImageView, so the view under vip_bg_iv must be that class or a
   * subclass. Otherwise the assignment from findViewById fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView vipBgIv;

  private RegionalItemHasRemarksBinding(@NonNull LinearLayout rootView, @NonNull TextView cmtTv,
      @NonNull RelativeLayout contentRl, @NonNull View lineView,
      @NonNull RelativeLayout selectStyleRl, @NonNull RelativeLayout topContent,
      @NonNull RoundedImageView vipBgIv) {
    this.rootView = rootView;
    this.cmtTv = cmtTv;
    this.contentRl = contentRl;
    this.lineView = lineView;
    this.selectStyleRl = selectStyleRl;
    this.topContent = topContent;
    this.vipBgIv = vipBgIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionalItemHasRemarksBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegionalItemHasRemarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply, while attachToRoot false leaves attaching to
    // the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.regional_item_has_remarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionalItemHasRemarksBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // Lookup order decides the reported id. With cmt_tv present but content_rl and vip_bg_iv
      // missing, the message names content_rl.
      id = R.id.cmt_tv;
      TextView cmtTv = rootView.findViewById(id);
      if (cmtTv == null) {
        break missingId;
      }

      id = R.id.content_rl;
      RelativeLayout contentRl = rootView.findViewById(id);
      if (contentRl == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.select_style_rl;
      RelativeLayout selectStyleRl = rootView.findViewById(id);
      if (selectStyleRl == null) {
        break missingId;
      }

      id = R.id.top_content;
      RelativeLayout topContent = rootView.findViewById(id);
      if (topContent == null) {
        break missingId;
      }

      id = R.id.vip_bg_iv;
      RoundedImageView vipBgIv = rootView.findViewById(id);
      if (vipBgIv == null) {
        break missingId;
      }

      return new RegionalItemHasRemarksBinding((LinearLayout) rootView, cmtTv, contentRl, lineView,
          selectStyleRl, topContent, vipBgIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
