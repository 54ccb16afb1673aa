/*
 * Looks up the four header views of a forum item by resource id in the given source view and
 * stores them in the holder's fields, then nulls them again on unbind. The constructor must run
 * before the holder's fields are used, and unbind may be called only once.
 */
package com.torrera.yuanshenmap.zennorio.view.furom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class ForumHeaderDelegate$Holder_ViewBinding implements Unbinder {
  private ForumHeaderDelegate.Holder target;

  public ForumHeaderDelegate$Holder_ViewBinding(ForumHeaderDelegate.Holder target, View source) {
    this.target = target;

    target.ivForumIcon = Utils.findRequiredViewAsType(source, R.id.iv_forum_icon, "field 'ivForumIcon'", ImageView.class);
    target.btGotoForum = Utils.findRequiredViewAsType(source, R.id.bt_goto_forum, "field 'btGotoForum'", TextView.class);
    target.tvForumName = Utils.findRequiredViewAsType(source, R.id.tv_forum_name, "field 'tvForumName'", TextView.class);
    target.tvForumDesc = Utils.findRequiredViewAsType(source, R.id.tv_forum_desc, "field 'tvForumDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    ForumHeaderDelegate.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivForumIcon = null;
    target.btGotoForum = null;
    target.tvForumName = null;
    target.tvForumDesc = null;
  }
}
