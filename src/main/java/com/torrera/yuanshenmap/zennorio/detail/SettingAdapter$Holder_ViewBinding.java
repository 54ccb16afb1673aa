/*
 * Butter Knife binding for SettingAdapter.Holder. The constructor finds the item's icon, text and
 * container views by id in the given item view and stores them in the holder's fields; unbind
 * nulls them again.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class SettingAdapter$Holder_ViewBinding implements Unbinder {
  private SettingAdapter.Holder target;

  /**
   * Any missing or wrongly typed view makes Butter Knife throw IllegalStateException here.
   */
  public SettingAdapter$Holder_ViewBinding(SettingAdapter.Holder target, View source) {
    this.target = target;

    target.desSettingIv = Utils.findRequiredViewAsType(source, R.id.des_setting_iv, "field 'desSettingIv'", ImageView.class);
    target.desSettingTv = Utils.findRequiredViewAsType(source, R.id.des_setting_tv, "field 'desSettingTv'", TextView.class);
    target.desSettingLl = Utils.findRequiredViewAsType(source, R.id.des_setting_ll, "field 'desSettingLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingAdapter.Holder target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desSettingIv = null;
    target.desSettingTv = null;
    target.desSettingLl = null;
  }
}
