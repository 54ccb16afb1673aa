/*
 * Connects the regionalRecycler field of a RegionalInfoView to its id and clears it on unbind. The
 * one-argument constructor uses the view itself as the root to search. A missing or wrongly typed
 * view makes the lookup throw at once.
 */
package com.torrera.yuanshenmap.zennorio.view.regional;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class RegionalInfoView_ViewBinding implements Unbinder {
  private RegionalInfoView target;

  @UiThread
  public RegionalInfoView_ViewBinding(RegionalInfoView target) {
    this(target, target);
  }

  @UiThread
  public RegionalInfoView_ViewBinding(RegionalInfoView target, View source) {
    this.target = target;

    target.regionalRecycler = Utils.findRequiredViewAsType(source, R.id.regional_recycler_view, "field 'regionalRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionalInfoView target = this.target;
    // The first unbind clears target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionalRecycler = null;
  }
}
