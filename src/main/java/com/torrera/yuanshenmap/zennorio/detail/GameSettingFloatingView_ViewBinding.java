/*
 * Butter Knife view binding for GameSettingFloatingView. The constructor looks up each of the
 * floating settings panel's child views by resource id inside a source view and writes it straight
 * into the matching target field. unbind later nulls those same fields. Because the fields are
 * assigned directly, they must stay non-private and visible within this package. A new panel field
 * needs both a lookup here and a matching null in unbind. Each binding object serves one target
 * and can be unbound only once.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.CloudResolutionView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserInfoView;
import com.torrera.yuanshenmap.zennorio.view.CloudUserVipView;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;
import com.torrera.yuanshenmap.zennorio.view.regional.RegionalInfoView;
import com.torrera.yuanshenmap.view.SwitchButton;

public class GameSettingFloatingView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value afterwards is how a repeated unbind
   * is detected.
   */
  private GameSettingFloatingView target;

  /**
   * Uses the view itself as the search root, so its child views must already be inflated when this
   * runs.
   */
  public GameSettingFloatingView_ViewBinding(GameSettingFloatingView target) {
    this(target, target);
  }

  /**
   * Every lookup is required: Butter Knife throws IllegalStateException, naming the field from the
   * description string, when an id is absent from source or the found view is not of the requested
   * class. A layout change that drops or retypes one of these ids therefore fails here rather than
   * later.
   */
  public GameSettingFloatingView_ViewBinding(GameSettingFloatingView target, View source) {
    this.target = target;

    target.settingLl = Utils.findRequiredViewAsType(source, R.id.setting_ll, "field 'settingLl'", LinearLayout.class);
    // settingSpace is fetched without a type check, so it is held only as a plain View.
    target.settingSpace = Utils.findRequiredView(source, R.id.setting_space, "field 'settingSpace'");
    target.cloudUserInfoView = Utils.findRequiredViewAsType(source, R.id.cloud_user_info, "field 'cloudUserInfoView'", CloudUserInfoView.class);
    // The view with id web_view must be declared as WebViewCompat in the layout for this cast to
    // pass.
    target.popWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'popWebView'", WebViewCompat.class);
    target.exitGameTv = Utils.findRequiredViewAsType(source, R.id.exit_game_tv, "field 'exitGameTv'", TextView.class);
    target.baseSettingRl = Utils.findRequiredViewAsType(source, R.id.base_setting_rl, "field 'baseSettingRl'", RelativeLayout.class);
    target.controlModeRl = Utils.findRequiredViewAsType(source, R.id.control_mode_rl, "field 'controlModeRl'", RelativeLayout.class);
    target.helperRl = Utils.findRequiredViewAsType(source, R.id.helper_center_rl, "field 'helperRl'", RelativeLayout.class);
    target.popContentRl = Utils.findRequiredViewAsType(source, R.id.pop_content_rl, "field 'popContentRl'", RelativeLayout.class);
    target.cloudUserVipView = Utils.findRequiredViewAsType(source, R.id.cloud_user_vip_view, "field 'cloudUserVipView'", CloudUserVipView.class);
    target.netStatusTv = Utils.findRequiredViewAsType(source, R.id.net_status_tv, "field 'netStatusTv'", TextView.class);
    target.pingSb = Utils.findRequiredViewAsType(source, R.id.ping_sb, "field 'pingSb'", SwitchButton.class);
    target.cloudResolutionView = Utils.findRequiredViewAsType(source, R.id.cloud_resolution_view, "field 'cloudResolutionView'", CloudResolutionView.class);
    target.globalSettingView = Utils.findRequiredViewAsType(source, R.id.global_setting_view, "field 'globalSettingView'", GlobalSettingView.class);
    target.settingFloatingRoot = Utils.findRequiredViewAsType(source, R.id.setting_floating_root, "field 'settingFloatingRoot'", FrameLayout.class);
    target.floatingBackBtn = Utils.findRequiredViewAsType(source, R.id.floating_back_btn, "field 'floatingBackBtn'", ImageView.class);
    target.feedBackLl = Utils.findRequiredViewAsType(source, R.id.feed_back_ll, "field 'feedBackLl'", LinearLayout.class);
    target.regionalRl = Utils.findRequiredViewAsType(source, R.id.regional_rl, "field 'regionalRl'", RelativeLayout.class);
    target.regionalInfoTv = Utils.findRequiredViewAsType(source, R.id.regional_info_tv, "field 'regionalInfoTv'", TextView.class);
    target.regionalInfoView = Utils.findRequiredViewAsType(source, R.id.regional_info_view, "field 'regionalInfoView'", RegionalInfoView.class);
    target.lostPkgTv = Utils.findRequiredViewAsType(source, R.id.lost_pkg_status_tv, "field 'lostPkgTv'", TextView.class);
    target.localKeyBoardRl = Utils.findRequiredViewAsType(source, R.id.local_keyboard_rl, "field 'localKeyBoardRl'", RelativeLayout.class);
    target.keyboardSb = Utils.findRequiredViewAsType(source, R.id.keyboard_sb, "field 'keyboardSb'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    GameSettingFloatingView target = this.target;
    // A second unbind call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any later call.
    this.target = null;

    // Nulling each view reference lets the panel's views be collected even if the target object
    // lives on.
    target.settingLl = null;
    target.settingSpace = null;
    target.cloudUserInfoView = null;
    target.popWebView = null;
    target.exitGameTv = null;
    target.baseSettingRl = null;
    target.controlModeRl = null;
    target.helperRl = null;
    target.popContentRl = null;
    target.cloudUserVipView = null;
    target.netStatusTv = null;
    target.pingSb = null;
    target.cloudResolutionView = null;
    target.globalSettingView = null;
    target.settingFloatingRoot = null;
    target.floatingBackBtn = null;
    target.feedBackLl = null;
    target.regionalRl = null;
    target.regionalInfoTv = null;
    target.regionalInfoView = null;
    target.lostPkgTv = null;
    target.localKeyBoardRl = null;
    target.keyboardSb = null;
  }
}
