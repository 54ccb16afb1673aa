/*
 * Binds the child views of an EditBtnView's layout to the view's fields and routes their clicks
 * back to the view, using ButterKnife helpers. The constructor looks up each required id under a
 * root view, casts it to the field's declared type, and on sixteen of those views installs a
 * DebouncingOnClickListener that forwards to the target's single onViewClicked method. Those
 * sixteen views are also kept in private fields, so that unbind can later detach exactly the
 * listeners it attached. The calls must come in order: construct once, then unbind at most once; a
 * second unbind throws.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

/**
 * Holds the bound target plus one reference per clickable view; it owns no views itself and only
 * writes into the target's fields.
 */
public class EditBtnView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings were already released.
   */
  private EditBtnView target;

  /**
   * Each ...ClickView field is the same view object stored on the target, kept here as a plain
   * View so unbind can remove its listener even after the target's field has been nulled.
   */
  private View editBtnClickView;

  private View syncKeyBtnClickView;

  private View initKeyBtnClickView;

  private View selectedTypeBtnClickView;

  private View addKeyBtnClickView;

  private View saveBtnClickView;

  private View closeBtnClickView;

  private View mouseLockLlClickView;

  private View hideMouseLlClickView;

  private View autoSyncLlClickView;

  private View openScreenLlClickView;

  private View openTouchModeLlClickView;

  private View openClickedModeLlClickView;

  private View openBtnClickView;

  private View selectKeyBtnClickView;

  private View changKeyLlClickView;

  /**
   * Uses the target itself as the lookup root, so all ids below must resolve among the target's
   * own descendants, which means its content has to be inflated before this runs.
   */
  public EditBtnView_ViewBinding(EditBtnView target) {
    this(target, target);
  }

  /**
   * Each lookup runs against source; if any required id is absent or has an incompatible class,
   * the helper throws and binding stops, leaving earlier fields on the target already assigned.
   */
  public EditBtnView_ViewBinding(final EditBtnView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails fast with a message built from the quoted description when the
    // id is missing or the view is not a FrameLayout, rather than returning null.
    target.mContentFl = Utils.findRequiredViewAsType(source, R.id.content_fl, "field 'mContentFl'", FrameLayout.class);
    // Bound as a plain View with no cast, so any widget class under ll_edit_detail_tutorial is
    // accepted.
    target.itemTutorial = Utils.findRequiredView(source, R.id.ll_edit_detail_tutorial, "field 'itemTutorial'");
    target.tvTutorial = Utils.findRequiredViewAsType(source, R.id.edit_detail_tutorial_tv, "field 'tvTutorial'", TextView.class);
    // For clickable widgets the view is found first as a plain View, then cast separately, so the
    // same object can be both stored on the target and given a listener; the description names
    // both the field and the handler for error messages.
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'mEditBtn' and method 'onViewClicked'");
    target.mEditBtn = Utils.castView(view, R.id.edit_btn, "field 'mEditBtn'", TextView.class);
    editBtnClickView = view;
    // Every click listener in this constructor forwards to the one onViewClicked method, so that
    // method has to tell the sources apart, for example by the clicked view's id; the debouncing
    // base filters repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_key_btn, "field 'mSyncKeyBtn' and method 'onViewClicked'");
    target.mSyncKeyBtn = Utils.castView(view, R.id.sync_key_btn, "field 'mSyncKeyBtn'", TextView.class);
    syncKeyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.init_key_btn, "field 'mInitKeyBtn' and method 'onViewClicked'");
    target.mInitKeyBtn = Utils.castView(view, R.id.init_key_btn, "field 'mInitKeyBtn'", TextView.class);
    initKeyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selected_type_btn, "field 'mSelectedTypeBtn' and method 'onViewClicked'");
    target.mSelectedTypeBtn = Utils.castView(view, R.id.selected_type_btn, "field 'mSelectedTypeBtn'", TextView.class);
    selectedTypeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_key_btn, "field 'mAddKeyBtn' and method 'onViewClicked'");
    target.mAddKeyBtn = Utils.castView(view, R.id.add_key_btn, "field 'mAddKeyBtn'", TextView.class);
    addKeyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onViewClicked'");
    target.mSaveBtn = Utils.castView(view, R.id.save_btn, "field 'mSaveBtn'", TextView.class);
    saveBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", TextView.class);
    closeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mouse_lock_ll, "field 'mMouseLockLl' and method 'onViewClicked'");
    target.mMouseLockLl = Utils.castView(view, R.id.mouse_lock_ll, "field 'mMouseLockLl'", LinearLayout.class);
    mouseLockLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox gets no listener of its own; only its enclosing row mouse_lock_ll is clickable
    // through this binding, so any toggling from that row happens inside onViewClicked.
    target.mMouseLockBox = Utils.findRequiredViewAsType(source, R.id.mouse_lock_box, "field 'mMouseLockBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.hide_mouse_ll, "field 'mHideMouseLl' and method 'onViewClicked'");
    target.mHideMouseLl = Utils.castView(view, R.id.hide_mouse_ll, "field 'mHideMouseLl'", LinearLayout.class);
    hideMouseLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHideMouseBox = Utils.findRequiredViewAsType(source, R.id.hide_mouse_box, "field 'mHideMouseBox'", AppCompatCheckBox.class);
    // Bound before its row auto_sync_ll, the reverse of the mouse-lock and hide-mouse pairs; the
    // order has no effect because each lookup is independent of the others.
    target.mAutoSyncCheckBox = Utils.findRequiredViewAsType(source, R.id.auto_sync_check_box, "field 'mAutoSyncCheckBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.auto_sync_ll, "field 'mAutoSyncLl' and method 'onViewClicked'");
    target.mAutoSyncLl = Utils.castView(view, R.id.auto_sync_ll, "field 'mAutoSyncLl'", LinearLayout.class);
    autoSyncLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mOpenScreenCheckBox = Utils.findRequiredViewAsType(source, R.id.open_screen_check_box, "field 'mOpenScreenCheckBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.open_screen_ll, "field 'mOpenScreenLl' and method 'onViewClicked'");
    target.mOpenScreenLl = Utils.castView(view, R.id.open_screen_ll, "field 'mOpenScreenLl'", LinearLayout.class);
    openScreenLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mOpenTouchModeCheckBox = Utils.findRequiredViewAsType(source, R.id.open_touch_mode_check_box, "field 'mOpenTouchModeCheckBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.open_touch_mode_ll, "field 'mOpenTouchModeLl' and method 'onViewClicked'");
    target.mOpenTouchModeLl = Utils.castView(view, R.id.open_touch_mode_ll, "field 'mOpenTouchModeLl'", LinearLayout.class);
    openTouchModeLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mOpenClickedModeCheckBox = Utils.findRequiredViewAsType(source, R.id.open_clicked_mode_check_box, "field 'mOpenClickedModeCheckBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.open_clicked_mode_ll, "field 'mOpenClickedModeLl' and method 'onViewClicked'");
    target.mOpenClickedModeLl = Utils.castView(view, R.id.open_clicked_mode_ll, "field 'mOpenClickedModeLl'", LinearLayout.class);
    openClickedModeLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast targets are the project's own view classes, so the layout must declare exactly
    // these classes (or subclasses) at these ids or the cast check throws.
    target.mSelectedTypeView = Utils.findRequiredViewAsType(source, R.id.selected_type_view, "field 'mSelectedTypeView'", SelectBtnTypeView.class);
    target.mSelectedConfigView = Utils.findRequiredViewAsType(source, R.id.selected_config_view, "field 'mSelectedConfigView'", SelectKeyTypeView.class);
    target.keyEditLl = Utils.findRequiredViewAsType(source, R.id.key_edit_ll, "field 'keyEditLl'", LinearLayout.class);
    target.mEditDetailView = Utils.findRequiredViewAsType(source, R.id.edit_detail_view, "field 'mEditDetailView'", EditDetailView.class);
    target.supportLineFl = Utils.findRequiredViewAsType(source, R.id.support_line_fl, "field 'supportLineFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.open_btn, "field 'openBtn' and method 'onViewClicked'");
    target.openBtn = Utils.castView(view, R.id.open_btn, "field 'openBtn'", RelativeLayout.class);
    openBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four line views are bound as plain Views with no listener, so any view class at these
    // ids is accepted.
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.leftLine = Utils.findRequiredView(source, R.id.left_line, "field 'leftLine'");
    target.rightLine = Utils.findRequiredView(source, R.id.right_line, "field 'rightLine'");
    // The checkbox id chang_key_ll_box belongs to the clickable row chang_key_ll bound last; like
    // the other checkboxes it gets no listener of its own here.
    target.mChangKeyBox = Utils.findRequiredViewAsType(source, R.id.chang_key_ll_box, "field 'mChangKeyBox'", AppCompatCheckBox.class);
    // The field is named selectedKeyBtn while the id is select_key_btn; the description string
    // quotes the field name, so error messages name the field rather than the id.
    view = Utils.findRequiredView(source, R.id.select_key_btn, "field 'selectedKeyBtn' and method 'onViewClicked'");
    target.selectedKeyBtn = Utils.castView(view, R.id.select_key_btn, "field 'selectedKeyBtn'", TextView.class);
    selectKeyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chang_key_ll, "field 'changKeyLl' and method 'onViewClicked'");
    target.changKeyLl = Utils.castView(view, R.id.chang_key_ll, "field 'changKeyLl'", LinearLayout.class);
    changKeyLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local and clears the field before any nulling, so the guard on the next
    // line makes a repeated unbind fail instead of silently touching a released view.
    EditBtnView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, including the clickable ones, so the target no
    // longer references its child views; code in the target that reads these fields after unbind
    // sees null.
    target.mContentFl = null;
    target.itemTutorial = null;
    target.tvTutorial = null;
    target.mEditBtn = null;
    target.mSyncKeyBtn = null;
    target.mInitKeyBtn = null;
    target.mSelectedTypeBtn = null;
    target.mAddKeyBtn = null;
    target.mSaveBtn = null;
    target.mCloseBtn = null;
    target.mMouseLockLl = null;
    target.mMouseLockBox = null;
    target.mHideMouseLl = null;
    target.mHideMouseBox = null;
    target.mAutoSyncCheckBox = null;
    target.mAutoSyncLl = null;
    target.mOpenScreenCheckBox = null;
    target.mOpenScreenLl = null;
    target.mOpenTouchModeCheckBox = null;
    target.mOpenTouchModeLl = null;
    target.mOpenClickedModeCheckBox = null;
    target.mOpenClickedModeLl = null;
    target.mSelectedTypeView = null;
    target.mSelectedConfigView = null;
    target.keyEditLl = null;
    target.mEditDetailView = null;
    target.supportLineFl = null;
    target.openBtn = null;
    target.topLine = null;
    target.bottomLine = null;
    target.leftLine = null;
    target.rightLine = null;
    target.mChangKeyBox = null;
    target.selectedKeyBtn = null;
    target.changKeyLl = null;

    // Each listener is removed before its reference is dropped; the anonymous listeners capture
    // target, so leaving them attached would keep the target reachable from its child views and
    // would still route clicks to onViewClicked.
    editBtnClickView.setOnClickListener(null);
    editBtnClickView = null;
    syncKeyBtnClickView.setOnClickListener(null);
    syncKeyBtnClickView = null;
    initKeyBtnClickView.setOnClickListener(null);
    initKeyBtnClickView = null;
    selectedTypeBtnClickView.setOnClickListener(null);
    selectedTypeBtnClickView = null;
    addKeyBtnClickView.setOnClickListener(null);
    addKeyBtnClickView = null;
    saveBtnClickView.setOnClickListener(null);
    saveBtnClickView = null;
    closeBtnClickView.setOnClickListener(null);
    closeBtnClickView = null;
    mouseLockLlClickView.setOnClickListener(null);
    mouseLockLlClickView = null;
    hideMouseLlClickView.setOnClickListener(null);
    hideMouseLlClickView = null;
    autoSyncLlClickView.setOnClickListener(null);
    autoSyncLlClickView = null;
    openScreenLlClickView.setOnClickListener(null);
    openScreenLlClickView = null;
    openTouchModeLlClickView.setOnClickListener(null);
    openTouchModeLlClickView = null;
    openClickedModeLlClickView.setOnClickListener(null);
    openClickedModeLlClickView = null;
    openBtnClickView.setOnClickListener(null);
    openBtnClickView = null;
    selectKeyBtnClickView.setOnClickListener(null);
    selectKeyBtnClickView = null;
    // changKeyLlClickView is the last of the sixteen clickable views; adding a clickable binding
    // in the constructor needs a matching field and a matching removal here, or its listener stays
    // attached after unbind.
    changKeyLlClickView.setOnClickListener(null);
    changKeyLlClickView = null;
  }
}
