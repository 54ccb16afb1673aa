/*
 * ErrorDialog_ViewBinding fills the seven ErrorDialog view fields from the inflated source view by
 * id, using ButterKnife's required lookup, which fails when a view is missing or of the wrong
 * type. unbind() clears the same fields. Because it drops its reference to the target on the first
 * call, a second call throws IllegalStateException.
 */
package com.torrera.yuanshenmap.fastgame.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.view.tagview.TagView;

public class ErrorDialog_ViewBinding implements Unbinder {
  private ErrorDialog target;

  public ErrorDialog_ViewBinding(ErrorDialog target, View source) {
    this.target = target;

    target.tagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'tagView'", TagView.class);
    target.commitTv = Utils.findRequiredViewAsType(source, R.id.commit_tv, "field 'commitTv'", TextView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.dialog_close_iv, "field 'closeIv'", ImageView.class);
    target.jumpForumTv = Utils.findRequiredViewAsType(source, R.id.jump_forum_tv, "field 'jumpForumTv'", TextView.class);
    target.jumpGameDetailTv = Utils.findRequiredViewAsType(source, R.id.jump_game_detail_tv, "field 'jumpGameDetailTv'", TextView.class);
    target.postLl = Utils.findRequiredViewAsType(source, R.id.post_ll, "field 'postLl'", LinearLayout.class);
    target.commitLl = Utils.findRequiredViewAsType(source, R.id.commit_ll, "field 'commitLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ErrorDialog target = this.target;
    // Guards against a second unbind. The target reference is cleared before the fields, so a
    // repeated call fails fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagView = null;
    target.commitTv = null;
    target.closeIv = null;
    target.jumpForumTv = null;
    target.jumpGameDetailTv = null;
    target.postLl = null;
    target.commitLl = null;
  }
}
