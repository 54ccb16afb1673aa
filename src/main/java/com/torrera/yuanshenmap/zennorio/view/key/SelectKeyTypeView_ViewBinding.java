/*
 * Binds space_view to mSpaceView with a click that runs the target's onViewClicked, and binds
 * list_view to mListView as a ListView. Because the binding keeps its own spaceView reference,
 * unbind can detach the click listener even after it has cleared the target's fields.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class SelectKeyTypeView_ViewBinding implements Unbinder {
  private SelectKeyTypeView target;

  private View spaceView;

  public SelectKeyTypeView_ViewBinding(SelectKeyTypeView target) {
    this(target, target);
  }

  public SelectKeyTypeView_ViewBinding(final SelectKeyTypeView target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.space_view, "field 'mSpaceView' and method 'onViewClicked'");
    target.mSpaceView = view;
    spaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectKeyTypeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpaceView = null;
    target.mListView = null;

    // Detaching the listener releases its reference to target, so later clicks on the view no
    // longer call onViewClicked.
    spaceView.setOnClickListener(null);
    spaceView = null;
  }
}
