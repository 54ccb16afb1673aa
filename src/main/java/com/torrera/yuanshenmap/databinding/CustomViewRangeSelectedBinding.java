/*
 * Binds the range selector layout: a LinearLayout root holding a title TextView, a SeekBar and a
 * TextView for the maximum number. inflate creates the tree without attaching through the
 * inflater, then bind resolves the three children by ID. bind returns the binding only when all of
 * them exist and otherwise throws a NullPointerException carrying the missing resource name.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class CustomViewRangeSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView maxNumTv;

  @NonNull
  public final SeekBar rangeSeekBar;

  @NonNull
  public final TextView rangeTitle;

  private CustomViewRangeSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView maxNumTv, @NonNull SeekBar rangeSeekBar, @NonNull TextView rangeTitle) {
    this.rootView = rootView;
    this.maxNumTv = maxNumTv;
    this.rangeSeekBar = rangeSeekBar;
    this.rangeTitle = rangeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewRangeSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewRangeSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_range_selected, parent, false);
    // Adding the root after inflation, rather than letting the inflater attach it, keeps the
    // binding's root as the layout's own LinearLayout. This call requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewRangeSelectedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.max_num_tv;
      TextView maxNumTv = rootView.findViewById(id);
      if (maxNumTv == null) {
        break missingId;
      }

      id = R.id.range_seek_bar;
      SeekBar rangeSeekBar = rootView.findViewById(id);
      if (rangeSeekBar == null) {
        break missingId;
      }

      id = R.id.range_title;
      TextView rangeTitle = rootView.findViewById(id);
      if (rangeTitle == null) {
        break missingId;
      }

      return new CustomViewRangeSelectedBinding((LinearLayout) rootView, maxNumTv, rangeSeekBar,
          rangeTitle);
    }
    // id is still the last looked-up ID here. For example, it is range_seek_bar if max_num_tv was
    // found but the SeekBar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
