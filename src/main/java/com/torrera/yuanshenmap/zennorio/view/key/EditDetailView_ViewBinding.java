/*
 * Connects EditDetailView's annotated fields and click handler to its inflated layout. The
 * two-argument constructor looks up each id under source and stores it in the target's fields,
 * throwing if a required view is absent or of the wrong type; the string argument names the field
 * and method for that error message. The five clickable views also get a debouncing listener that
 * forwards to onViewClicked, and are kept here so unbind can detach them. unbind reverses all of
 * this and may run only once.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.RadioGroupView;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.CloudKeyBoard;
import com.torrera.yuanshenmap.zennorio.view.key.popview.PopView;

public class EditDetailView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private EditDetailView target;

  /**
   * Kept for unbind, which removes the click listener from each of these five views.
   */
  private View autoLinkSwitchLlView;

  private View cancelBtnView;

  private View saveBtnView;

  private View deleteBtnView;

  private View canDeleteLlView;

  public EditDetailView_ViewBinding(EditDetailView target) {
    // Uses the target view itself as the root in which the ids are searched.
    this(target, target);
  }

  public EditDetailView_ViewBinding(final EditDetailView target, View source) {
    this.target = target;

    // findRequiredViewAsType does the lookup and the type check in one call, for views that need
    // no click listener.
    target.mAutoLinkSwitchCheckBox = Utils.findRequiredViewAsType(source, R.id.auto_link_switch_check_box, "field 'mAutoLinkSwitchCheckBox'", AppCompatCheckBox.class);
    View view;
    // Views with a click handler are looked up as a plain View first and then cast, so one
    // reference both fills the field and carries the listener.
    view = Utils.findRequiredView(source, R.id.auto_link_switch_ll, "field 'mAutoLinkSwitchLl' and method 'onViewClicked'");
    target.mAutoLinkSwitchLl = Utils.castView(view, R.id.auto_link_switch_ll, "field 'mAutoLinkSwitchLl'", LinearLayout.class);
    autoLinkSwitchLlView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, which suppresses rapid duplicate taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llGmOpreation = Utils.findRequiredViewAsType(source, R.id.ll_gm_opreation, "field 'llGmOpreation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_detail_cancel_btn, "field 'mEditDetailCancelBtn' and method 'onViewClicked'");
    target.mEditDetailCancelBtn = Utils.castView(view, R.id.edit_detail_cancel_btn, "field 'mEditDetailCancelBtn'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_detail_save_btn, "field 'mEditDetailSaveBtn' and method 'onViewClicked'");
    target.mEditDetailSaveBtn = Utils.castView(view, R.id.edit_detail_save_btn, "field 'mEditDetailSaveBtn'", TextView.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_detail_delete_btn, "field 'mEditDetailDeleteBtn' and method 'onViewClicked'");
    target.mEditDetailDeleteBtn = Utils.castView(view, R.id.edit_detail_delete_btn, "field 'mEditDetailDeleteBtn'", TextView.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPopView = Utils.findRequiredViewAsType(source, R.id.pop_view, "field 'mPopView'", PopView.class);
    target.boardView = Utils.findRequiredViewAsType(source, R.id.board_view, "field 'boardView'", CloudKeyBoard.class);
    target.radioGroupView = Utils.findRequiredViewAsType(source, R.id.double_radio_group_view, "field 'radioGroupView'", RadioGroupView.class);
    view = Utils.findRequiredView(source, R.id.can_delete_ll, "field 'mCanDeleteLl' and method 'onViewClicked'");
    target.mCanDeleteLl = Utils.castView(view, R.id.can_delete_ll, "field 'mCanDeleteLl'", LinearLayout.class);
    canDeleteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCanDeleteCheckBox = Utils.findRequiredViewAsType(source, R.id.can_delete_check_box, "field 'mCanDeleteCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    EditDetailView target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the target from holding its child views after unbind.
    target.mAutoLinkSwitchCheckBox = null;
    target.mAutoLinkSwitchLl = null;
    target.llGmOpreation = null;
    target.mEditDetailCancelBtn = null;
    target.mEditDetailSaveBtn = null;
    target.editContent = null;
    target.mEditDetailDeleteBtn = null;
    target.mPopView = null;
    target.boardView = null;
    target.radioGroupView = null;
    target.mCanDeleteLl = null;
    target.mCanDeleteCheckBox = null;

    // Listeners are detached through the saved references, because the target's fields are already
    // null at this point.
    autoLinkSwitchLlView.setOnClickListener(null);
    autoLinkSwitchLlView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    canDeleteLlView.setOnClickListener(null);
    canDeleteLlView = null;
  }
}
