/*
 * Fills and clears the five view fields of BottomShowDataAdapter.Holder. The constructor looks up
 * each id in the row view and stores the view in the holder. unbind drops the holder and nulls the
 * same fields. Each lookup is required, so construction fails if the row layout lacks one of these
 * ids or holds a view of another type.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BottomShowDataAdapter$Holder_ViewBinding implements Unbinder {
  private BottomShowDataAdapter.Holder target;

  public BottomShowDataAdapter$Holder_ViewBinding(BottomShowDataAdapter.Holder target, View source) {
    this.target = target;

    target.gameIcon = Utils.findRequiredViewAsType(source, R.id.game_icon, "field 'gameIcon'", RoundedImageView.class);
    target.iconTypeIv = Utils.findRequiredViewAsType(source, R.id.icon_type_iv, "field 'iconTypeIv'", ImageView.class);
    target.gameNameTv = Utils.findRequiredViewAsType(source, R.id.game_name_tv, "field 'gameNameTv'", TextView.class);
    target.leftView = Utils.findRequiredView(source, R.id.left_view, "field 'leftView'");
    target.startPlay = Utils.findRequiredViewAsType(source, R.id.start_play_tv, "field 'startPlay'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomShowDataAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameIcon = null;
    target.iconTypeIv = null;
    target.gameNameTv = null;
    target.leftView = null;
    target.startPlay = null;
  }
}
