/*
 * Looks up the icon, label, container layout and leading spacer of a global-setting item in the
 * source view, assigns them to the holder and nulls them again on unbind. The first three are
 * checked against their widget class, while the spacer is taken as a plain View; any missing id
 * makes the constructor throw.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class GlobalSettingAdapter$Holder_ViewBinding implements Unbinder {
  private GlobalSettingAdapter.Holder target;

  public GlobalSettingAdapter$Holder_ViewBinding(GlobalSettingAdapter.Holder target, View source) {
    this.target = target;

    target.globalItemIv = Utils.findRequiredViewAsType(source, R.id.global_item_iv, "field 'globalItemIv'", ImageView.class);
    target.globalItemTv = Utils.findRequiredViewAsType(source, R.id.global_item_tv, "field 'globalItemTv'", TextView.class);
    target.globalLl = Utils.findRequiredViewAsType(source, R.id.global_setting_ll, "field 'globalLl'", LinearLayout.class);
    target.leftSpaceView = Utils.findRequiredView(source, R.id.left_space_view, "field 'leftSpaceView'");
  }

  @Override
  public void unbind() {
    GlobalSettingAdapter.Holder target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.globalItemIv = null;
    target.globalItemTv = null;
    target.globalLl = null;
    target.leftSpaceView = null;
  }
}
