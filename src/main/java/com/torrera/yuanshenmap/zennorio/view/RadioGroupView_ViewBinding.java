/*
 * Binds the RecyclerView with id recycler_view from the source view into the target's
 * mRecyclerView and clears that field on unbind. The one-argument constructor uses the target
 * itself as the source.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class RadioGroupView_ViewBinding implements Unbinder {
  private RadioGroupView target;

  public RadioGroupView_ViewBinding(RadioGroupView target) {
    this(target, target);
  }

  public RadioGroupView_ViewBinding(RadioGroupView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RadioGroupView target = this.target;
    // Unbind works only once: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
