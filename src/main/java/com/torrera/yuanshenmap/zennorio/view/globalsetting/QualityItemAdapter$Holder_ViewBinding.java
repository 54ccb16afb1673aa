/*
 * Binds the quality item holder's text view and left view by id from the item view; unbind nulls
 * both fields, and a second unbind throws IllegalStateException.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class QualityItemAdapter$Holder_ViewBinding implements Unbinder {
  private QualityItemAdapter.Holder target;

  public QualityItemAdapter$Holder_ViewBinding(QualityItemAdapter.Holder target, View source) {
    this.target = target;

    target.qualityChangeItemTv = Utils.findRequiredViewAsType(source, R.id.quality_change_item_tv, "field 'qualityChangeItemTv'", TextView.class);
    // Fetched as a plain View, so any view type with this id is accepted.
    target.leftview = Utils.findRequiredView(source, R.id.quality_left_view, "field 'leftview'");
  }

  @Override
  public void unbind() {
    QualityItemAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qualityChangeItemTv = null;
    target.leftview = null;
  }
}
