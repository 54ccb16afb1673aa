/*
 * ButterKnife view binding for CloudInfoDetailView. The constructor looks up each bound id under
 * source and assigns the view to the matching package-private field, and unbind clears those
 * fields. The Utils lookup helpers throw when an id is missing or the view has the wrong type, and
 * the error message names the field.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.furom.ForumListView;
import com.torrera.yuanshenmap.zennorio.view.globalsetting.GlobalSettingView;
import com.torrera.yuanshenmap.zennorio.view.regional.RegionalInfoView;

public class CloudInfoDetailView_ViewBinding implements Unbinder {
  private CloudInfoDetailView target;

  public CloudInfoDetailView_ViewBinding(CloudInfoDetailView target) {
    // Uses the target view itself as the root for every lookup.
    this(target, target);
  }

  public CloudInfoDetailView_ViewBinding(CloudInfoDetailView target, View source) {
    this.target = target;

    target.emptySpaceView = Utils.findRequiredView(source, R.id.empty_space, "field 'emptySpaceView'");
    // Each typed lookup casts to the class given, so changing a field's type in the layout means
    // updating the class named here as well.
    target.cloudInfoDetailLL = Utils.findRequiredViewAsType(source, R.id.cloud_info_detail_ll, "field 'cloudInfoDetailLL'", LinearLayout.class);
    target.cloudInfoDetailItem = Utils.findRequiredViewAsType(source, R.id.cloud_info_detail_item, "field 'cloudInfoDetailItem'", CloudInfoDetailItem.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", FrameLayout.class);
    target.userInfoView = Utils.findRequiredViewAsType(source, R.id.user_info_view, "field 'userInfoView'", UserInfoView.class);
    target.regionalInfoView = Utils.findRequiredViewAsType(source, R.id.regional_info_view, "field 'regionalInfoView'", RegionalInfoView.class);
    target.globalSettingView = Utils.findRequiredViewAsType(source, R.id.global_setting_view, "field 'globalSettingView'", GlobalSettingView.class);
    target.strategyInfoView = Utils.findRequiredViewAsType(source, R.id.strategy_info_view, "field 'strategyInfoView'", StrategyInfoView.class);
    target.forumListView = Utils.findRequiredViewAsType(source, R.id.forum_list_View, "field 'forumListView'", ForumListView.class);
    target.helpWeb = Utils.findRequiredViewAsType(source, R.id.help_web, "field 'helpWeb'", ZennoRioH5Web.class);
    target.controlWeb = Utils.findRequiredViewAsType(source, R.id.control_web, "field 'controlWeb'", ZennoRioH5Web.class);
  }

  @Override
  public void unbind() {
    CloudInfoDetailView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the panel's references to its child views.
    target.emptySpaceView = null;
    target.cloudInfoDetailLL = null;
    target.cloudInfoDetailItem = null;
    target.viewContainer = null;
    target.userInfoView = null;
    target.regionalInfoView = null;
    target.globalSettingView = null;
    target.strategyInfoView = null;
    target.forumListView = null;
    target.helpWeb = null;
    target.controlWeb = null;
  }
}
