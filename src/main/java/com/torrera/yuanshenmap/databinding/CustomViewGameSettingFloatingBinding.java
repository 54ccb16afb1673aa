/*
 * Binds the custom_view_game_setting_floating layout, a FrameLayout root holding a settings panel
 * of text views, switch buttons, layouts, several custom views and a WebViewCompat. Both inflate
 * overloads turn the layout into a view tree and give its root to bind. bind looks up twenty-six
 * views by id in alphabetical order of their id names and throws a NullPointerException naming the
 * first absent one. Otherwise it hands every view to the private constructor. A binding therefore
 * exists only with every field non-null, and all fields are views inside the tree that getRoot
 * returns.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.CloudResolutionView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserInfoView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserVipView;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;
import com.torrera.yuanshenmap.zennorio.view.regional.RegionalInfoView;
import com.torrera.yuanshenmap.view.SwitchButton;

public final class CustomViewGameSettingFloatingBinding implements ViewBinding {
  /**
   * This is the tree root passed to bind; every public field below is a view found inside it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout baseSettingRl;

  @NonNull
  public final CloudResolutionView cloudResolutionView;

  @NonNull
  public final CloudUserInfoView cloudUserInfo;

  @NonNull
  public final CloudUserVipView cloudUserVipView;

  @NonNull
  public final RelativeLayout controlModeRl;

  @NonNull
  public final TextView delayTipsTv;

  @NonNull
  public final TextView exitGameTv;

  @NonNull
  public final LinearLayout feedBackLl;

  @NonNull
  public final ImageView floatingBackBtn;

  @NonNull
  public final GlobalSettingView globalSettingView;

  @NonNull
  public final RelativeLayout helperCenterRl;

  @NonNull
  public final SwitchButton keyboardSb;

  @NonNull
  public final RelativeLayout localKeyboardRl;

  @NonNull
  public final TextView lostPkgStatusTv;

  @NonNull
  public final TextView lostPkgTv;

  @NonNull
  public final TextView netStatusTv;

  @NonNull
  public final SwitchButton pingSb;

  @NonNull
  public final RelativeLayout popContentRl;

  @NonNull
  public final ImageView regionalArrowRight;

  @NonNull
  public final TextView regionalInfoTv;

  @NonNull
  public final RegionalInfoView regionalInfoView;

  @NonNull
  public final RelativeLayout regionalRl;

  @NonNull
  public final FrameLayout settingFloatingRoot;

  @NonNull
  public final LinearLayout settingLl;

  /**
   * Bound as a plain View, so any view class under setting_space is accepted.
   */
  @NonNull
  public final View settingSpace;

  /**
   * Like the other custom views here, bind only finds and casts this view; it does not configure
   * it.
   */
  @NonNull
  public final WebViewCompat webView;

  /**
   * Private and called only from bind, after all twenty-six lookups have returned non-null views.
   * The parameter order must match the order bind passes its arguments in, because several
   * parameters share a type; for example, the six RelativeLayouts could be swapped, still compile,
   * and bind the wrong views.
   */
  private CustomViewGameSettingFloatingBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout baseSettingRl, @NonNull CloudResolutionView cloudResolutionView,
      @NonNull CloudUserInfoView cloudUserInfo, @NonNull CloudUserVipView cloudUserVipView,
      @NonNull RelativeLayout controlModeRl, @NonNull TextView delayTipsTv,
      @NonNull TextView exitGameTv, @NonNull LinearLayout feedBackLl,
      @NonNull ImageView floatingBackBtn, @NonNull GlobalSettingView globalSettingView,
      @NonNull RelativeLayout helperCenterRl, @NonNull SwitchButton keyboardSb,
      @NonNull RelativeLayout localKeyboardRl, @NonNull TextView lostPkgStatusTv,
      @NonNull TextView lostPkgTv, @NonNull TextView netStatusTv, @NonNull SwitchButton pingSb,
      @NonNull RelativeLayout popContentRl, @NonNull ImageView regionalArrowRight,
      @NonNull TextView regionalInfoTv, @NonNull RegionalInfoView regionalInfoView,
      @NonNull RelativeLayout regionalRl, @NonNull FrameLayout settingFloatingRoot,
      @NonNull LinearLayout settingLl, @NonNull View settingSpace,
      @NonNull WebViewCompat webView) {
    this.rootView = rootView;
    this.baseSettingRl = baseSettingRl;
    this.cloudResolutionView = cloudResolutionView;
    this.cloudUserInfo = cloudUserInfo;
    this.cloudUserVipView = cloudUserVipView;
    this.controlModeRl = controlModeRl;
    this.delayTipsTv = delayTipsTv;
    this.exitGameTv = exitGameTv;
    this.feedBackLl = feedBackLl;
    this.floatingBackBtn = floatingBackBtn;
    this.globalSettingView = globalSettingView;
    this.helperCenterRl = helperCenterRl;
    this.keyboardSb = keyboardSb;
    this.localKeyboardRl = localKeyboardRl;
    this.lostPkgStatusTv = lostPkgStatusTv;
    this.lostPkgTv = lostPkgTv;
    this.netStatusTv = netStatusTv;
    this.pingSb = pingSb;
    this.popContentRl = popContentRl;
    this.regionalArrowRight = regionalArrowRight;
    this.regionalInfoTv = regionalInfoTv;
    this.regionalInfoView = regionalInfoView;
    this.regionalRl = regionalRl;
    this.settingFloatingRoot = settingFloatingRoot;
    this.settingLl = settingLl;
    this.settingSpace = settingSpace;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout the constructor received, which is the same object bind was given.
    return rootView;
  }

  @NonNull
  public static CustomViewGameSettingFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewGameSettingFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs,
    // instead of parent; parent still lends layout params. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.custom_view_game_setting_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewGameSettingFloatingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // base_setting_rl is checked first, so its absence is what gets reported even if every other
      // view is missing too.
      id = R.id.base_setting_rl;
      RelativeLayout baseSettingRl = rootView.findViewById(id);
      if (baseSettingRl == null) {
        break missingId;
      }

      id = R.id.cloud_resolution_view;
      CloudResolutionView cloudResolutionView = rootView.findViewById(id);
      if (cloudResolutionView == null) {
        break missingId;
      }

      id = R.id.cloud_user_info;
      CloudUserInfoView cloudUserInfo = rootView.findViewById(id);
      if (cloudUserInfo == null) {
        break missingId;
      }

      id = R.id.cloud_user_vip_view;
      CloudUserVipView cloudUserVipView = rootView.findViewById(id);
      if (cloudUserVipView == null) {
        break missingId;
      }

      id = R.id.control_mode_rl;
      RelativeLayout controlModeRl = rootView.findViewById(id);
      if (controlModeRl == null) {
        break missingId;
      }

      id = R.id.delay_tips_tv;
      TextView delayTipsTv = rootView.findViewById(id);
      if (delayTipsTv == null) {
        break missingId;
      }

      id = R.id.exit_game_tv;
      TextView exitGameTv = rootView.findViewById(id);
      if (exitGameTv == null) {
        break missingId;
      }

      id = R.id.feed_back_ll;
      LinearLayout feedBackLl = rootView.findViewById(id);
      if (feedBackLl == null) {
        break missingId;
      }

      id = R.id.floating_back_btn;
      ImageView floatingBackBtn = rootView.findViewById(id);
      if (floatingBackBtn == null) {
        break missingId;
      }

      id = R.id.global_setting_view;
      GlobalSettingView globalSettingView = rootView.findViewById(id);
      if (globalSettingView == null) {
        break missingId;
      }

      id = R.id.helper_center_rl;
      RelativeLayout helperCenterRl = rootView.findViewById(id);
      if (helperCenterRl == null) {
        break missingId;
      }

      id = R.id.keyboard_sb;
      // keyboard_sb and, later, ping_sb must both be SwitchButton instances. The assignment casts
      // the generic lookup result, so another view class under either id throws
      // ClassCastException, not the missing-view NullPointerException.
      SwitchButton keyboardSb = rootView.findViewById(id);
      if (keyboardSb == null) {
        break missingId;
      }

      id = R.id.local_keyboard_rl;
      RelativeLayout localKeyboardRl = rootView.findViewById(id);
      if (localKeyboardRl == null) {
        break missingId;
      }

      id = R.id.lost_pkg_status_tv;
      TextView lostPkgStatusTv = rootView.findViewById(id);
      if (lostPkgStatusTv == null) {
        break missingId;
      }

      id = R.id.lost_pkg_tv;
      TextView lostPkgTv = rootView.findViewById(id);
      if (lostPkgTv == null) {
        break missingId;
      }

      id = R.id.net_status_tv;
      TextView netStatusTv = rootView.findViewById(id);
      if (netStatusTv == null) {
        break missingId;
      }

      id = R.id.ping_sb;
      SwitchButton pingSb = rootView.findViewById(id);
      if (pingSb == null) {
        break missingId;
      }

      id = R.id.pop_content_rl;
      RelativeLayout popContentRl = rootView.findViewById(id);
      if (popContentRl == null) {
        break missingId;
      }

      id = R.id.regional_arrow_right;
      ImageView regionalArrowRight = rootView.findViewById(id);
      if (regionalArrowRight == null) {
        break missingId;
      }

      id = R.id.regional_info_tv;
      TextView regionalInfoTv = rootView.findViewById(id);
      if (regionalInfoTv == null) {
        break missingId;
      }

      id = R.id.regional_info_view;
      RegionalInfoView regionalInfoView = rootView.findViewById(id);
      if (regionalInfoView == null) {
        break missingId;
      }

      id = R.id.regional_rl;
      RelativeLayout regionalRl = rootView.findViewById(id);
      if (regionalRl == null) {
        break missingId;
      }

      id = R.id.setting_floating_root;
      // This view is found by id, unlike rootView. findViewById checks the view it is called on as
      // well as its descendants, so this id may sit on the root or on a child.
      FrameLayout settingFloatingRoot = rootView.findViewById(id);
      if (settingFloatingRoot == null) {
        break missingId;
      }

      id = R.id.setting_ll;
      LinearLayout settingLl = rootView.findViewById(id);
      if (settingLl == null) {
        break missingId;
      }

      id = R.id.setting_space;
      View settingSpace = rootView.findViewById(id);
      if (settingSpace == null) {
        break missingId;
      }

      id = R.id.web_view;
      // This is the last lookup; reaching it means the previous twenty-five ids were all found.
      WebViewCompat webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and runs only after all lookups pass, so a wrong root
      // type shows up as ClassCastException, never as a missing-id error.
      return new CustomViewGameSettingFloatingBinding((FrameLayout) rootView, baseSettingRl,
          cloudResolutionView, cloudUserInfo, cloudUserVipView, controlModeRl, delayTipsTv,
          exitGameTv, feedBackLl, floatingBackBtn, globalSettingView, helperCenterRl, keyboardSb,
          localKeyboardRl, lostPkgStatusTv, lostPkgTv, netStatusTv, pingSb, popContentRl,
          regionalArrowRight, regionalInfoTv, regionalInfoView, regionalRl, settingFloatingRoot,
          settingLl, settingSpace, webView);
    }
    // The name has the form "package:type/entry", e.g. "com.torrera.yuanshenmap:id/web_view" if the
    // last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is ever reported. For example, with exit_game_tv and net_status_tv both absent,
    // the message names exit_game_tv, and the caller gets no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
