/*
 * Binds the overlay's background frame and list view into the pop view's fields, and nulls them on
 * unbind.
 */
package com.torrera.yuanshenmap.zennorio.view.key.popview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class PopView_ViewBinding implements Unbinder {
  private PopView target;

  /**
   * Looks up the views inside the pop view itself.
   */
  public PopView_ViewBinding(PopView target) {
    this(target, target);
  }

  public PopView_ViewBinding(PopView target, View source) {
    this.target = target;

    target.mPopViewParent = Utils.findRequiredViewAsType(source, R.id.pop_view_parent, "field 'mPopViewParent'", FrameLayout.class);
    target.mAutoListView = Utils.findRequiredViewAsType(source, R.id.auto_list_view, "field 'mAutoListView'", ListView.class);
  }

  @Override
  public void unbind() {
    PopView target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopViewParent = null;
    target.mAutoListView = null;
  }
}
