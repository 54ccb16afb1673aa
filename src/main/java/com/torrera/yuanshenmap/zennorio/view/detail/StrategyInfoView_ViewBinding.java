/*
 * Binds the thirteen views of StrategyInfoView to its fields and releases them again. The
 * constructor looks up each view by id under the source view, checks its type and assigns it to
 * the target. unbind nulls the same fields and forgets the target, so the child views are no
 * longer held through it.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.AutoGridView;
import com.makeramen.roundedimageview.RoundedImageView;

public class StrategyInfoView_ViewBinding implements Unbinder {
  private StrategyInfoView target;

  /**
   * Uses the view itself as the root of the lookup, so all thirteen ids must exist inside its own
   * hierarchy.
   */
  public StrategyInfoView_ViewBinding(StrategyInfoView target) {
    this(target, target);
  }

  /**
   * Each lookup fails with an exception if the id is missing or the view has a different type. The
   * quoted field name is used only in that error message.
   */
  public StrategyInfoView_ViewBinding(StrategyInfoView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.game_icon_iv, "field 'imageView'", RoundedImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.game_title_tv, "field 'titleTv'", MediumBoldTextView.class);
    target.strategyLl = Utils.findRequiredViewAsType(source, R.id.strategy_ll, "field 'strategyLl'", LinearLayout.class);
    target.tvStrategyBtn = Utils.findRequiredViewAsType(source, R.id.tv_strategy_btn, "field 'tvStrategyBtn'", TextView.class);
    target.hotToolsGridView = Utils.findRequiredViewAsType(source, R.id.hot_tools_grid_view, "field 'hotToolsGridView'", AutoGridView.class);
    target.showMoreToolsLL = Utils.findRequiredViewAsType(source, R.id.show_more_ll, "field 'showMoreToolsLL'", LinearLayout.class);
    target.strategyContentLl = Utils.findRequiredViewAsType(source, R.id.strategy_content_ll, "field 'strategyContentLl'", LinearLayout.class);
    target.strategyMoreGridView = Utils.findRequiredViewAsType(source, R.id.strategy_more_grid_view, "field 'strategyMoreGridView'", AutoGridView.class);
    target.activityContentLl = Utils.findRequiredViewAsType(source, R.id.activity_content_ll, "field 'activityContentLl'", LinearLayout.class);
    target.hotToolsContentLl = Utils.findRequiredViewAsType(source, R.id.hot_tools_content_ll, "field 'hotToolsContentLl'", LinearLayout.class);
    target.rvActivitysContainer = Utils.findRequiredViewAsType(source, R.id.rv_activitys_container, "field 'rvActivitysContainer'", RecyclerView.class);
    target.activityMoreBtn = Utils.findRequiredViewAsType(source, R.id.activity_more_btn, "field 'activityMoreBtn'", LinearLayout.class);
    target.strategyMoreBtn = Utils.findRequiredViewAsType(source, R.id.strategy_more_btn, "field 'strategyMoreBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StrategyInfoView target = this.target;
    // A second unbind throws because the first one nulled target. Copying it to a local first lets
    // the fields still be cleared after the reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields that the constructor assigned, in the same order.
    target.imageView = null;
    target.titleTv = null;
    target.strategyLl = null;
    target.tvStrategyBtn = null;
    target.hotToolsGridView = null;
    target.showMoreToolsLL = null;
    target.strategyContentLl = null;
    target.strategyMoreGridView = null;
    target.activityContentLl = null;
    target.hotToolsContentLl = null;
    target.rvActivitysContainer = null;
    target.activityMoreBtn = null;
    target.strategyMoreBtn = null;
  }
}
