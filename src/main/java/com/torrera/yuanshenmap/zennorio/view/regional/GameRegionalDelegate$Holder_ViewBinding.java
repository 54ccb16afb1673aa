/*
 * Connects the seven view fields of a GameRegionalDelegate.Holder to their ids in the row layout,
 * and clears them again on unbind. The constructor looks up each id under source and casts it to
 * the declared widget type. It fails at once, naming the field, if a view is missing or has the
 * wrong type. unbind nulls every field so the holder stops referencing the row's views, and it may
 * be called only once for each binding.
 */
package com.torrera.yuanshenmap.zennorio.view.regional;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class GameRegionalDelegate$Holder_ViewBinding implements Unbinder {
  private GameRegionalDelegate.Holder target;

  @UiThread
  public GameRegionalDelegate$Holder_ViewBinding(GameRegionalDelegate.Holder target,
      View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when the id cannot be
    // found under source or has another type.
    target.regionalQueueTitleTv = Utils.findRequiredViewAsType(source, R.id.regional_queue_title_tv, "field 'regionalQueueTitleTv'", TextView.class);
    target.vipTagIv = Utils.findRequiredViewAsType(source, R.id.regional_vip_tag_iv, "field 'vipTagIv'", ImageView.class);
    target.cmtTv = Utils.findRequiredViewAsType(source, R.id.regional_cmt_tv, "field 'cmtTv'", TextView.class);
    target.selectedTv = Utils.findRequiredViewAsType(source, R.id.selected_line_flag_tv, "field 'selectedTv'", TextView.class);
    target.selectStyleRl = Utils.findRequiredViewAsType(source, R.id.select_style_rl, "field 'selectStyleRl'", RelativeLayout.class);
    target.selectedLl = Utils.findRequiredViewAsType(source, R.id.selected_ll, "field 'selectedLl'", LinearLayout.class);
    target.gameRegionalContentRl = Utils.findRequiredViewAsType(source, R.id.game_regional_content_rl, "field 'gameRegionalContentRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameRegionalDelegate.Holder target = this.target;
    // The first unbind sets target to null, so a second call on the same binding ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionalQueueTitleTv = null;
    target.vipTagIv = null;
    target.cmtTv = null;
    target.selectedTv = null;
    target.selectStyleRl = null;
    target.selectedLl = null;
    target.gameRegionalContentRl = null;
  }
}
