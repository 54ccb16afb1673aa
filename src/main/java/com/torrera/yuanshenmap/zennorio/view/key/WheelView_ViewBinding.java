package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class WheelView_ViewBinding implements Unbinder {
  private WheelView target;

  /**
   * The view itself is the root in which the ids are looked up.
   */
  public WheelView_ViewBinding(WheelView target) {
    this(target, target);
  }

  public WheelView_ViewBinding(WheelView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all nine views.
    target.mRockerView = Utils.findRequiredViewAsType(source, R.id.rocker_view, "field 'mRockerView'", RockerView.class);
    target.mIndicatorIv = Utils.findRequiredViewAsType(source, R.id.indicator_iv, "field 'mIndicatorIv'", ImageView.class);
    target.mRockerRl = Utils.findRequiredViewAsType(source, R.id.rocker_rl, "field 'mRockerRl'", RelativeLayout.class);
    target.mTempRockerIv = Utils.findRequiredViewAsType(source, R.id.temp_rocker_iv, "field 'mTempRockerIv'", ImageView.class);
    target.wheelTopText = Utils.findRequiredViewAsType(source, R.id.wheel_top_text, "field 'wheelTopText'", TextView.class);
    target.wheelTextRl = Utils.findRequiredViewAsType(source, R.id.wheel_text_rl, "field 'wheelTextRl'", RelativeLayout.class);
    target.wheelBottomText = Utils.findRequiredViewAsType(source, R.id.wheel_bottom_text, "field 'wheelBottomText'", TextView.class);
    target.wheelLeftText = Utils.findRequiredViewAsType(source, R.id.wheel_left_text, "field 'wheelLeftText'", TextView.class);
    target.wheelRightText = Utils.findRequiredViewAsType(source, R.id.wheel_right_text, "field 'wheelRightText'", TextView.class);
  }

  @Override
  public void unbind() {
    WheelView target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields stops the WheelView from holding its child views.
    this.target = null;

    target.mRockerView = null;
    target.mIndicatorIv = null;
    target.mRockerRl = null;
    target.mTempRockerIv = null;
    target.wheelTopText = null;
    target.wheelTextRl = null;
    target.wheelBottomText = null;
    target.wheelLeftText = null;
    target.wheelRightText = null;
  }
}
