/*
 * Fills the four @BindView fields of GameDetailFloatingView from a source view, ButterKnife style,
 * and clears them again in unbind. The one-argument constructor looks the ids up in the target
 * view itself.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class GameDetailFloatingView_ViewBinding implements Unbinder {
  private GameDetailFloatingView target;

  public GameDetailFloatingView_ViewBinding(GameDetailFloatingView target) {
    this(target, target);
  }

  public GameDetailFloatingView_ViewBinding(GameDetailFloatingView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has a different view type, so the
    // layout must contain all four ids.
    target.gameDetailFloatingBoardIv = Utils.findRequiredViewAsType(source, R.id.game_detail_floating_board_iv, "field 'gameDetailFloatingBoardIv'", ImageView.class);
    target.gameDetailFloatingLl = Utils.findRequiredViewAsType(source, R.id.game_detail_floating_ll, "field 'gameDetailFloatingLl'", LinearLayout.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.strategy_tips_tv, "field 'tipsTv'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameDetailFloatingView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameDetailFloatingBoardIv = null;
    target.gameDetailFloatingLl = null;
    target.tipsTv = null;
    target.iv = null;
  }
}
