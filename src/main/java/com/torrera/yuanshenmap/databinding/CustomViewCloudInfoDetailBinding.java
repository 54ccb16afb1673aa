/*
 * Connects the custom_view_cloud_info_detail layout, whose root must be a FrameLayout, to eleven
 * typed descendant views, among them two ZennoRioH5Web views and several custom views from the
 * zennorio packages. Control flows from inflate to bind to the private constructor: inflate builds
 * the view tree, bind resolves each required id in a fixed order, and the constructor only stores
 * what bind found. A binding exists only when all eleven lookups succeed; otherwise bind throws
 * NullPointerException naming the first absent id.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.detail.ZennoRioH5Web;
import com.torrera.yuanshenmap.zennorio.view.detail.CloudInfoDetailItem;
import com.torrera.yuanshenmap.zennorio.view.detail.StrategyInfoView;
import com.torrera.yuanshenmap.zennorio.view.detail.UserInfoView;
import com.torrera.yuanshenmap.zennorio.view.furom.ForumListView;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;
import com.torrera.yuanshenmap.zennorio.view.regional.RegionalInfoView;

public final class CustomViewCloudInfoDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CloudInfoDetailItem cloudInfoDetailItem;

  @NonNull
  public final LinearLayout cloudInfoDetailLl;

  /**
   * controlWeb and helpWeb share the type ZennoRioH5Web but come from separate ids, control_web
   * and help_web.
   */
  @NonNull
  public final ZennoRioH5Web controlWeb;

  /**
   * Declared as plain View, so the layout may use any view class under empty_space, and code
   * needing a subtype must cast.
   */
  @NonNull
  public final View emptySpace;

  @NonNull
  public final ForumListView forumListView;

  @NonNull
  public final GlobalSettingView globalSettingView;

  @NonNull
  public final ZennoRioH5Web helpWeb;

  @NonNull
  public final RegionalInfoView regionalInfoView;

  @NonNull
  public final StrategyInfoView strategyInfoView;

  @NonNull
  public final UserInfoView userInfoView;

  @NonNull
  public final FrameLayout viewContainer;

  /**
   * Parameter order must match the argument order in bind exactly; controlWeb and helpWeb share a
   * type, so swapping them would still compile.
   */
  private CustomViewCloudInfoDetailBinding(@NonNull FrameLayout rootView,
      @NonNull CloudInfoDetailItem cloudInfoDetailItem,
      @NonNull LinearLayout cloudInfoDetailLl, @NonNull ZennoRioH5Web controlWeb,
      @NonNull View emptySpace, @NonNull ForumListView forumListView,
      @NonNull GlobalSettingView globalSettingView, @NonNull ZennoRioH5Web helpWeb,
      @NonNull RegionalInfoView regionalInfoView, @NonNull StrategyInfoView strategyInfoView,
      @NonNull UserInfoView userInfoView, @NonNull FrameLayout viewContainer) {
    this.rootView = rootView;
    this.cloudInfoDetailItem = cloudInfoDetailItem;
    this.cloudInfoDetailLl = cloudInfoDetailLl;
    this.controlWeb = controlWeb;
    this.emptySpace = emptySpace;
    this.forumListView = forumListView;
    this.globalSettingView = globalSettingView;
    this.helpWeb = helpWeb;
    this.regionalInfoView = regionalInfoView;
    this.strategyInfoView = strategyInfoView;
    this.userInfoView = userInfoView;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewCloudInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no parent-derived layout params and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewCloudInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated FrameLayout rather than
    // the parent. Parent is still passed so the root's layout params suit it, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.custom_view_cloud_info_detail, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewCloudInfoDetailBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cloud_info_detail_item;
      CloudInfoDetailItem cloudInfoDetailItem = rootView.findViewById(id);
      if (cloudInfoDetailItem == null) {
        break missingId;
      }

      id = R.id.cloud_info_detail_ll;
      LinearLayout cloudInfoDetailLl = rootView.findViewById(id);
      if (cloudInfoDetailLl == null) {
        break missingId;
      }

      id = R.id.control_web;
      ZennoRioH5Web controlWeb = rootView.findViewById(id);
      if (controlWeb == null) {
        break missingId;
      }

      id = R.id.empty_space;
      View emptySpace = rootView.findViewById(id);
      if (emptySpace == null) {
        break missingId;
      }

      // The id is spelled forum_list_View with a capital V and must match the layout's id exactly.
      id = R.id.forum_list_View;
      ForumListView forumListView = rootView.findViewById(id);
      if (forumListView == null) {
        break missingId;
      }

      id = R.id.global_setting_view;
      GlobalSettingView globalSettingView = rootView.findViewById(id);
      if (globalSettingView == null) {
        break missingId;
      }

      id = R.id.help_web;
      ZennoRioH5Web helpWeb = rootView.findViewById(id);
      if (helpWeb == null) {
        break missingId;
      }

      id = R.id.regional_info_view;
      RegionalInfoView regionalInfoView = rootView.findViewById(id);
      if (regionalInfoView == null) {
        break missingId;
      }

      id = R.id.strategy_info_view;
      StrategyInfoView strategyInfoView = rootView.findViewById(id);
      if (strategyInfoView == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      UserInfoView userInfoView = rootView.findViewById(id);
      if (userInfoView == null) {
        break missingId;
      }

      id = R.id.view_container;
      FrameLayout viewContainer = rootView.findViewById(id);
      if (viewContainer == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a FrameLayout; any other type throws
      // ClassCastException instead of the missing-view error.
      return new CustomViewCloudInfoDetailBinding((FrameLayout) rootView, cloudInfoDetailItem,
          cloudInfoDetailLl, controlWeb, emptySpace, forumListView, globalSettingView, helpWeb,
          regionalInfoView, strategyInfoView, userInfoView, viewContainer);
    }
    // Example: with control_web absent, the two earlier lookups pass and the third breaks out. The
    // message then names control_web in package:type/entry form, even if help_web is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
