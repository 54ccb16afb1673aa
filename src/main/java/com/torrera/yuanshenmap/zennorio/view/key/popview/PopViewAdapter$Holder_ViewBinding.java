/*
 * Binds the pop-list row's text view into a holder's field and clears it on unbind. Calling unbind
 * a second time throws.
 */
package com.torrera.yuanshenmap.zennorio.view.key.popview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class PopViewAdapter$Holder_ViewBinding implements Unbinder {
  private PopViewAdapter.Holder target;

  /**
   * The row view passed as source must contain the text view, or the lookup throws.
   */
  public PopViewAdapter$Holder_ViewBinding(PopViewAdapter.Holder target, View source) {
    this.target = target;

    target.mListItemPopTv = Utils.findRequiredViewAsType(source, R.id.list_item_pop_tv, "field 'mListItemPopTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PopViewAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListItemPopTv = null;
  }
}
