/*
 * ButterKnife binding for LogDialog: the constructor finds the list_view id in the given view and
 * assigns it to mListView, and unbind clears it.
 */
package com.torrera.yuanshenmap.zennorio.log;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class LogDialog_ViewBinding implements Unbinder {
  private LogDialog target;

  public LogDialog_ViewBinding(LogDialog target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    LogDialog target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
