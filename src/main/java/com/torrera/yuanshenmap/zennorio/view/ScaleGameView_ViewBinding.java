/*
 * Connects ScaleGameView's seven controls to its fields and sends each one's clicks to
 * onViewClicked, through ButterKnife's Unbinder interface. The constructor looks up each id under
 * the source view, casts it into the matching target field, keeps its own reference to the view
 * and attaches a debounced click listener. unbind clears the target's fields, detaches every
 * listener, and can run only once.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class ScaleGameView_ViewBinding implements Unbinder {
  private ScaleGameView target;

  /**
   * Held apart from the target's fields so unbind can still reach each view after it has nulled
   * those fields.
   */
  private View scaleCloseIvView;

  private View oneTwoPercentTvView;

  private View oneHalfPercentTvView;

  private View scaleTwoPercentTvView;

  private View scaleRestTvView;

  private View scaleSaveTvView;

  private View onePercentTvView;

  /**
   * Uses the target itself as the root to search, so all seven ids must be inside its own inflated
   * layout.
   */
  public ScaleGameView_ViewBinding(ScaleGameView target) {
    this(target, target);
  }

  public ScaleGameView_ViewBinding(final ScaleGameView target, View source) {
    this.target = target;

    View view;
    // The description string lets findRequiredView and castView name the field and method in their
    // error when the id is absent or the view has a different type.
    view = Utils.findRequiredView(source, R.id.scale_close_iv, "field 'scaleCloseIv' and method 'onViewClicked'");
    target.scaleCloseIv = Utils.castView(view, R.id.scale_close_iv, "field 'scaleCloseIv'", ImageView.class);
    scaleCloseIvView = view;
    // DebouncingOnClickListener lets through one click and drops further debounced clicks until it
    // re-enables, so quick repeated taps on these buttons do not run onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onViewClicked switches on its id to pick the action.
        target.onViewClicked(p0);
      }
    });
    // The same lookup, cast, store and listener steps repeat for each remaining control, and all
    // of them share onViewClicked.
    view = Utils.findRequiredView(source, R.id.one_two_percent_tv, "field 'oneTwoPercentTv' and method 'onViewClicked'");
    target.oneTwoPercentTv = Utils.castView(view, R.id.one_two_percent_tv, "field 'oneTwoPercentTv'", TextView.class);
    oneTwoPercentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_half_percent_tv, "field 'oneHalfPercentTv' and method 'onViewClicked'");
    target.oneHalfPercentTv = Utils.castView(view, R.id.one_half_percent_tv, "field 'oneHalfPercentTv'", TextView.class);
    oneHalfPercentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scale_two_percent_tv, "field 'scaleTwoPercentTv' and method 'onViewClicked'");
    target.scaleTwoPercentTv = Utils.castView(view, R.id.scale_two_percent_tv, "field 'scaleTwoPercentTv'", TextView.class);
    scaleTwoPercentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scale_rest_tv, "field 'scaleRestTv' and method 'onViewClicked'");
    target.scaleRestTv = Utils.castView(view, R.id.scale_rest_tv, "field 'scaleRestTv'", TextView.class);
    scaleRestTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scale_save_tv, "field 'scaleSaveTv' and method 'onViewClicked'");
    target.scaleSaveTv = Utils.castView(view, R.id.scale_save_tv, "field 'scaleSaveTv'", TextView.class);
    scaleSaveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_percent_tv, "field 'onePercentTv' and method 'onViewClicked'");
    target.onePercentTv = Utils.castView(view, R.id.one_percent_tv, "field 'onePercentTv'", TextView.class);
    onePercentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScaleGameView target = this.target;
    // target is nulled by the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's bound fields so this binding no longer leaves views attached to it.
    target.scaleCloseIv = null;
    target.oneTwoPercentTv = null;
    target.oneHalfPercentTv = null;
    target.scaleTwoPercentTv = null;
    target.scaleRestTv = null;
    target.scaleSaveTv = null;
    target.onePercentTv = null;

    // Removing each listener drops the anonymous class, which holds a reference to the target,
    // from the view.
    scaleCloseIvView.setOnClickListener(null);
    scaleCloseIvView = null;
    oneTwoPercentTvView.setOnClickListener(null);
    oneTwoPercentTvView = null;
    oneHalfPercentTvView.setOnClickListener(null);
    oneHalfPercentTvView = null;
    scaleTwoPercentTvView.setOnClickListener(null);
    scaleTwoPercentTvView = null;
    scaleRestTvView.setOnClickListener(null);
    scaleRestTvView = null;
    scaleSaveTvView.setOnClickListener(null);
    scaleSaveTvView = null;
    onePercentTvView.setOnClickListener(null);
    onePercentTvView = null;
  }
}
