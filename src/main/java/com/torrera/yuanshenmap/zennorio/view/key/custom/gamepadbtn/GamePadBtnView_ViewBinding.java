package com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class GamePadBtnView_ViewBinding implements Unbinder {
  private GamePadBtnView target;

  public GamePadBtnView_ViewBinding(GamePadBtnView target) {
    this(target, target);
  }

  /**
   * Both views are required, so binding fails if the layout lacks either id.
   */
  public GamePadBtnView_ViewBinding(GamePadBtnView target, View source) {
    this.target = target;

    target.gamePadShowTv = Utils.findRequiredViewAsType(source, R.id.game_pad_show_tv, "field 'gamePadShowTv'", TextView.class);
    target.gamePadBtnRl = Utils.findRequiredViewAsType(source, R.id.game_pad_btn_rl, "field 'gamePadBtnRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GamePadBtnView target = this.target;
    // unbind may run only once. It clears the view fields so the target stops holding them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gamePadShowTv = null;
    target.gamePadBtnRl = null;
  }
}
