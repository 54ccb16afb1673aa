/*
 * Butter Knife binder that fills the view fields of a GameDetailDesView by finding each id in a
 * source view and casting it to the field's type, then clears those fields on unbind. The
 * one-argument constructor uses the target itself as the source view. A missing id or a view of
 * another type throws during construction, so the layout must contain every id listed here with a
 * matching view class.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.AutoListView;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;

public class GameDetailDesView_ViewBinding implements Unbinder {
  private GameDetailDesView target;

  public GameDetailDesView_ViewBinding(GameDetailDesView target) {
    // The target is passed as both the object whose fields are set and the view tree that is
    // searched.
    this(target, target);
  }

  public GameDetailDesView_ViewBinding(GameDetailDesView target, View source) {
    this.target = target;

    target.globalSettingView = Utils.findRequiredViewAsType(source, R.id.global_setting_view, "field 'globalSettingView'", GlobalSettingView.class);
    target.detailLeftList = Utils.findRequiredViewAsType(source, R.id.detail_left_list, "field 'detailLeftList'", AutoListView.class);
    // The two WebView fields come from the distinct ids control_web_view and web_view, so both
    // must exist in the layout.
    target.controlWebView = Utils.findRequiredViewAsType(source, R.id.control_web_view, "field 'controlWebView'", WebView.class);
    target.helperLl = Utils.findRequiredViewAsType(source, R.id.helper_ll, "field 'helperLl'", LinearLayout.class);
    target.qualityLl = Utils.findRequiredViewAsType(source, R.id.quality_ll, "field 'qualityLl'", LinearLayout.class);
    target.pingTv = Utils.findRequiredViewAsType(source, R.id.ping_tv, "field 'pingTv'", TextView.class);
    target.feedBackLl = Utils.findRequiredViewAsType(source, R.id.feed_back_ll, "field 'feedBackLl'", LinearLayout.class);
    // The field is looked up under the id user_time_iv, so the view with that id must be a
    // TextView or the cast check fails.
    target.userTimeTv = Utils.findRequiredViewAsType(source, R.id.user_time_iv, "field 'userTimeTv'", TextView.class);
    target.buyTimeTv = Utils.findRequiredViewAsType(source, R.id.buy_time_tv, "field 'buyTimeTv'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.floatingBuyVipTv = Utils.findRequiredViewAsType(source, R.id.floating_buy_vip_tv, "field 'floatingBuyVipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GameDetailDesView target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call is detected by the check above.
    this.target = null;

    target.globalSettingView = null;
    target.detailLeftList = null;
    target.controlWebView = null;
    target.helperLl = null;
    target.qualityLl = null;
    target.pingTv = null;
    target.feedBackLl = null;
    target.userTimeTv = null;
    target.buyTimeTv = null;
    target.webView = null;
    target.floatingBuyVipTv = null;
  }
}
