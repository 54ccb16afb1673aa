/*
 * Fills the @BindView fields of GameLoadingView by looking up each id under a source view. The
 * Butterknife Utils required lookups fail if an id is absent or has the wrong type. unbind nulls
 * the same fields and can run only once.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class GameLoadingView_ViewBinding implements Unbinder {
  private GameLoadingView target;

  /**
   * GameLoadingView is itself a View, so it also serves as the source whose children are searched.
   */
  public GameLoadingView_ViewBinding(GameLoadingView target) {
    this(target, target);
  }

  public GameLoadingView_ViewBinding(GameLoadingView target, View source) {
    this.target = target;

    target.ivLoadingBg = Utils.findRequiredViewAsType(source, R.id.iv_loading_bg, "field 'ivLoadingBg'", ImageView.class);
    target.stubHorizontalDefault = Utils.findRequiredViewAsType(source, R.id.stub_horizontal_default, "field 'stubHorizontalDefault'", ViewStub.class);
    target.stubHorizontalTextImg = Utils.findRequiredViewAsType(source, R.id.stub_horizontal_text_img, "field 'stubHorizontalTextImg'", ViewStub.class);
    target.stubHorizontalTextOnly = Utils.findRequiredViewAsType(source, R.id.stub_horizontal_text_only, "field 'stubHorizontalTextOnly'", ViewStub.class);
    target.stubVerticalDefault = Utils.findRequiredViewAsType(source, R.id.stub_vertical_default, "field 'stubVerticalDefault'", ViewStub.class);
    target.stubVerticalTextImg = Utils.findRequiredViewAsType(source, R.id.stub_vertical_text_img, "field 'stubVerticalTextImg'", ViewStub.class);
    target.stubVerticalTextOnly = Utils.findRequiredViewAsType(source, R.id.stub_vertical_text_only, "field 'stubVerticalTextOnly'", ViewStub.class);
    target.forceGoView = Utils.findRequiredView(source, R.id.force_go_view, "field 'forceGoView'");
    target.ageFitIv = Utils.findRequiredViewAsType(source, R.id.age_fit_iv, "field 'ageFitIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameLoadingView target = this.target;
    // The first unbind clears target, so a second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoadingBg = null;
    target.stubHorizontalDefault = null;
    target.stubHorizontalTextImg = null;
    target.stubHorizontalTextOnly = null;
    target.stubVerticalDefault = null;
    target.stubVerticalTextImg = null;
    target.stubVerticalTextOnly = null;
    target.forceGoView = null;
    target.ageFitIv = null;
  }
}
