/*
 * Binds RangeSelectedView's title, seek bar and value text views by id, throwing if one is missing
 * or of the wrong type; unbind clears the three fields and throws if called a second time.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class RangeSelectedView_ViewBinding implements Unbinder {
  private RangeSelectedView target;

  public RangeSelectedView_ViewBinding(RangeSelectedView target) {
    // Uses the target view itself as the root in which the ids are searched.
    this(target, target);
  }

  public RangeSelectedView_ViewBinding(RangeSelectedView target, View source) {
    this.target = target;

    target.mRangeTitle = Utils.findRequiredViewAsType(source, R.id.range_title, "field 'mRangeTitle'", TextView.class);
    target.mRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.range_seek_bar, "field 'mRangeSeekBar'", SeekBar.class);
    target.mMaxNumTv = Utils.findRequiredViewAsType(source, R.id.max_num_tv, "field 'mMaxNumTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RangeSelectedView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRangeTitle = null;
    target.mRangeSeekBar = null;
    target.mMaxNumTv = null;
  }
}
