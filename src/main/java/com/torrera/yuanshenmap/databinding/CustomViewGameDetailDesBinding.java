/*
 * Binds the game detail layout, a LinearLayout root, to eleven typed fields: three TextViews,
 * three LinearLayouts, two WebViewCompat views, an AutoListView, a MediumBoldTextView and a
 * GlobalSettingView. Both inflate overloads inflate the layout detached, attach it by hand if
 * asked, and call bind. bind checks each id in alphabetical field order and calls the private
 * constructor only when all eleven were found, so no field of a returned binding is null.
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

import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.AutoListView;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;

public final class CustomViewGameDetailDesBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buyTimeTv;

  @NonNull
  public final WebViewCompat controlWebView;

  @NonNull
  public final AutoListView detailLeftList;

  @NonNull
  public final LinearLayout feedBackLl;

  @NonNull
  public final MediumBoldTextView floatingBuyVipTv;

  @NonNull
  public final GlobalSettingView globalSettingView;

  @NonNull
  public final LinearLayout helperLl;

  @NonNull
  public final TextView pingTv;

  @NonNull
  public final LinearLayout qualityLl;

  /**
   * Declared as TextView, so the view under user_time_iv must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView userTimeIv;

  @NonNull
  public final WebViewCompat webView;

  /**
   * Private; the only caller is bind, after all eleven lookups succeeded, and the constructor only
   * stores references.
   */
  private CustomViewGameDetailDesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buyTimeTv, @NonNull WebViewCompat controlWebView,
      @NonNull AutoListView detailLeftList, @NonNull LinearLayout feedBackLl,
      @NonNull MediumBoldTextView floatingBuyVipTv,
      @NonNull GlobalSettingView globalSettingView, @NonNull LinearLayout helperLl,
      @NonNull TextView pingTv, @NonNull LinearLayout qualityLl, @NonNull TextView userTimeIv,
      @NonNull WebViewCompat webView) {
    this.rootView = rootView;
    this.buyTimeTv = buyTimeTv;
    this.controlWebView = controlWebView;
    this.detailLeftList = detailLeftList;
    this.feedBackLl = feedBackLl;
    this.floatingBuyVipTv = floatingBuyVipTv;
    this.globalSettingView = globalSettingView;
    this.helperLl = helperLl;
    this.pingTv = pingTv;
    this.qualityLl = qualityLl;
    this.userTimeIv = userTimeIv;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewGameDetailDesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without parent-derived layout params, so the
    // caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewGameDetailDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the layout root is returned; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_view_game_detail_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failing lookup throws with the root already in the parent.
    return bind(root);
  }

  @NonNull
  public static CustomViewGameDetailDesBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants; each assignment casts to the
      // declared type, so a view of the wrong class throws ClassCastException instead of breaking
      // out.
      id = R.id.buy_time_tv;
      TextView buyTimeTv = rootView.findViewById(id);
      if (buyTimeTv == null) {
        break missingId;
      }

      id = R.id.control_web_view;
      WebViewCompat controlWebView = rootView.findViewById(id);
      if (controlWebView == null) {
        break missingId;
      }

      id = R.id.detail_left_list;
      AutoListView detailLeftList = rootView.findViewById(id);
      if (detailLeftList == null) {
        break missingId;
      }

      id = R.id.feed_back_ll;
      LinearLayout feedBackLl = rootView.findViewById(id);
      if (feedBackLl == null) {
        break missingId;
      }

      id = R.id.floating_buy_vip_tv;
      MediumBoldTextView floatingBuyVipTv = rootView.findViewById(id);
      if (floatingBuyVipTv == null) {
        break missingId;
      }

      id = R.id.global_setting_view;
      GlobalSettingView globalSettingView = rootView.findViewById(id);
      if (globalSettingView == null) {
        break missingId;
      }

      id = R.id.helper_ll;
      LinearLayout helperLl = rootView.findViewById(id);
      if (helperLl == null) {
        break missingId;
      }

      id = R.id.ping_tv;
      TextView pingTv = rootView.findViewById(id);
      if (pingTv == null) {
        break missingId;
      }

      id = R.id.quality_ll;
      LinearLayout qualityLl = rootView.findViewById(id);
      if (qualityLl == null) {
        break missingId;
      }

      id = R.id.user_time_iv;
      TextView userTimeIv = rootView.findViewById(id);
      if (userTimeIv == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebViewCompat webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new CustomViewGameDetailDesBinding((LinearLayout) rootView, buyTimeTv,
          controlWebView, detailLeftList, feedBackLl, floatingBuyVipTv, globalSettingView, helperLl,
          pingTv, qualityLl, userTimeIv, webView);
    }
    // Example: if global_setting_view is missing, the five lookups before it succeed, web_view is
    // never looked up, and the message names global_setting_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
