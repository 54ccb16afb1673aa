/*
 * Assigns RegionLoopView's five fields, two LinearLayouts and three TextViews, by id lookup under
 * a source view, and nulls them all on unbind. Each lookup requires the id to be present with the
 * expected type. The binding keeps its target only until unbind, so a second unbind call throws.
 * The one-argument constructor treats the view as its own lookup root.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class RegionLoopView_ViewBinding implements Unbinder {
  private RegionLoopView target;

  public RegionLoopView_ViewBinding(RegionLoopView target) {
    this(target, target);
  }

  public RegionLoopView_ViewBinding(RegionLoopView target, View source) {
    this.target = target;

    // Field names differ from their ids, for example tipsLl comes from regional_tips_ll. Changing
    // either one means updating this mapping and the matching field in RegionLoopView.
    target.tipsLl = Utils.findRequiredViewAsType(source, R.id.regional_tips_ll, "field 'tipsLl'", LinearLayout.class);
    target.currentLineTv = Utils.findRequiredViewAsType(source, R.id.loop_line_tv, "field 'currentLineTv'", TextView.class);
    target.regionalTimeTv = Utils.findRequiredViewAsType(source, R.id.regional_time_tv, "field 'regionalTimeTv'", TextView.class);
    target.regionalTv = Utils.findRequiredViewAsType(source, R.id.change_regional_tv, "field 'regionalTv'", TextView.class);
    target.regionLoopLl = Utils.findRequiredViewAsType(source, R.id.region_loop_ll, "field 'regionLoopLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegionLoopView target = this.target;
    // Fails fast on a repeated unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsLl = null;
    target.currentLineTv = null;
    target.regionalTimeTv = null;
    target.regionalTv = null;
    target.regionLoopLl = null;
  }
}
