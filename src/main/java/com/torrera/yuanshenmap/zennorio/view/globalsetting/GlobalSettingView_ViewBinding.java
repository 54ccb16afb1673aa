/*
 * Looks up each annotated view of GlobalSettingView by id inside a root view and stores it in the
 * matching field, and unbind clears those fields again. Each lookup fails with an exception naming
 * the field if the id is absent or the view has another type.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.AutoGridView;
import com.torrera.yuanshenmap.view.SwitchButton;

public class GlobalSettingView_ViewBinding implements Unbinder {
  private GlobalSettingView target;

  /**
   * Uses the target view itself as the root searched for the ids.
   */
  public GlobalSettingView_ViewBinding(GlobalSettingView target) {
    this(target, target);
  }

  public GlobalSettingView_ViewBinding(GlobalSettingView target, View source) {
    this.target = target;

    target.globalRecyclerView = Utils.findRequiredViewAsType(source, R.id.global_recycler_view, "field 'globalRecyclerView'", RecyclerView.class);
    target.qualityRecyclerView = Utils.findRequiredViewAsType(source, R.id.quality_recycler_view, "field 'qualityRecyclerView'", RecyclerView.class);
    target.controlModeRecycler = Utils.findRequiredViewAsType(source, R.id.control_mode_recycler, "field 'controlModeRecycler'", AutoGridView.class);
    target.mouseQuickSeekbar = Utils.findRequiredViewAsType(source, R.id.mouse_quick_seekbar, "field 'mouseQuickSeekbar'", SeekBar.class);
    target.mouseQuickTv = Utils.findRequiredViewAsType(source, R.id.mouse_quick_tv, "field 'mouseQuickTv'", TextView.class);
    target.keyAlphaSeekbar = Utils.findRequiredViewAsType(source, R.id.key_alpha_seekbar, "field 'keyAlphaSeekbar'", SeekBar.class);
    target.keyAlphaTv = Utils.findRequiredViewAsType(source, R.id.key_alpha_tv, "field 'keyAlphaTv'", TextView.class);
    target.hideKeySb = Utils.findRequiredViewAsType(source, R.id.hide_key_sb, "field 'hideKeySb'", SwitchButton.class);
    target.vibratorSb = Utils.findRequiredViewAsType(source, R.id.vibrate_sb, "field 'vibratorSb'", SwitchButton.class);
    target.editKeyTv = Utils.findRequiredViewAsType(source, R.id.edit_key_tv, "field 'editKeyTv'", TextView.class);
  }

  /**
   * Clears this.target first, so a second call hits the null check and throws instead of running
   * again.
   */
  @Override
  public void unbind() {
    GlobalSettingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the view must not touch these fields, as they no longer refer to the child views.
    target.globalRecyclerView = null;
    target.qualityRecyclerView = null;
    target.controlModeRecycler = null;
    target.mouseQuickSeekbar = null;
    target.mouseQuickTv = null;
    target.keyAlphaSeekbar = null;
    target.keyAlphaTv = null;
    target.hideKeySb = null;
    target.vibratorSb = null;
    target.editKeyTv = null;
  }
}
