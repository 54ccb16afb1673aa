/*
 * Finds the cover image and title views of a forum post item in the source view and assigns them
 * to the holder, then nulls them on unbind; a missing id makes the lookup throw.
 */
package com.torrera.yuanshenmap.zennorio.view.furom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class ForumPostDelegate$Holder_ViewBinding implements Unbinder {
  private ForumPostDelegate.Holder target;

  public ForumPostDelegate$Holder_ViewBinding(ForumPostDelegate.Holder target, View source) {
    this.target = target;

    target.ivPostCover = Utils.findRequiredViewAsType(source, R.id.iv_post_cover, "field 'ivPostCover'", ImageView.class);
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ForumPostDelegate.Holder target = this.target;
    // Guards against a second unbind once target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPostCover = null;
    target.tvPostTitle = null;
  }
}
