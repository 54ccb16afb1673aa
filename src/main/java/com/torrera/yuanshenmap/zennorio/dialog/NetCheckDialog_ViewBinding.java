/*
 * Binds the views of a NetCheckDialog layout into that dialog's fields, and later releases them.
 * The constructor looks up each of nine view ids under the given source view, casts each view to
 * its field's type and stores it on the target. unbind clears the same nine fields. One binding
 * instance serves one bind-unbind cycle.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class NetCheckDialog_ViewBinding implements Unbinder {
  private NetCheckDialog target;

  public NetCheckDialog_ViewBinding(NetCheckDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.dialog_speed_seek_bar, "field 'seekBar'", SeekBar.class);
    target.mSpeedTv = Utils.findRequiredViewAsType(source, R.id.dialog_speed_tv, "field 'mSpeedTv'", TextView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.dialog_close_iv, "field 'closeIv'", ImageView.class);
    target.tipsIv1 = Utils.findRequiredViewAsType(source, R.id.tips_iv1, "field 'tipsIv1'", ImageView.class);
    target.tipsIv2 = Utils.findRequiredViewAsType(source, R.id.tip_iv2, "field 'tipsIv2'", ImageView.class);
    target.tipsIv3 = Utils.findRequiredViewAsType(source, R.id.tip_iv3, "field 'tipsIv3'", ImageView.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'loadingIv'", ImageView.class);
    target.loadingRl = Utils.findRequiredViewAsType(source, R.id.loading_rl, "field 'loadingRl'", RelativeLayout.class);
    target.netCheckRl = Utils.findRequiredViewAsType(source, R.id.net_check_rl, "field 'netCheckRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NetCheckDialog target = this.target;
    // A second unbind call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.mSpeedTv = null;
    target.closeIv = null;
    target.tipsIv1 = null;
    target.tipsIv2 = null;
    target.tipsIv3 = null;
    target.loadingIv = null;
    target.loadingRl = null;
    target.netCheckRl = null;
  }
}
