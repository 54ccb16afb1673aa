/*
 * Puts the RecyclerView with id rv_list from the source into the target's rvList, and sets that
 * field back to null on unbind.
 */
package com.torrera.yuanshenmap.zennorio.view.furom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class ForumListView_ViewBinding implements Unbinder {
  private ForumListView target;

  public ForumListView_ViewBinding(ForumListView target) {
    this(target, target);
  }

  public ForumListView_ViewBinding(ForumListView target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumListView target = this.target;
    // The binding works once: a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
