/*
 * Wraps the custom_edit_btn layout so callers reach its 35 views through typed final fields
 * instead of repeated id lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind resolves every view by id and stops at the first one that is absent; when all are
 * found, it passes them with the root to the private constructor. An instance only holds
 * references into that one view tree, none of its fields change after construction, and getRoot
 * returns the same FrameLayout that bind received.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.EditDetailView;
import com.torrera.yuanshenmap.zennorio.view.key.SelectBtnTypeView;
import com.torrera.yuanshenmap.zennorio.view.key.SelectKeyTypeView;

public final class CustomEditBtnBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers cannot swap the root while the child
   * fields still point into the old tree.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addKeyBtn;

  @NonNull
  public final AppCompatCheckBox autoSyncCheckBox;

  @NonNull
  public final LinearLayout autoSyncLl;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout changKeyLl;

  @NonNull
  public final AppCompatCheckBox changKeyLlBox;

  @NonNull
  public final TextView closeBtn;

  @NonNull
  public final FrameLayout contentFl;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final TextView editDetailTutorialTv;

  /**
   * Typed as the app's own EditDetailView, so the layout must put that class or a subclass under
   * edit_detail_view. Any other view class there fails the cast inside bind.
   */
  @NonNull
  public final EditDetailView editDetailView;

  /**
   * 隐藏鼠标指针
   */
  @NonNull
  public final AppCompatCheckBox hideMouseBox;

  @NonNull
  public final LinearLayout hideMouseLl;

  @NonNull
  public final TextView initKeyBtn;

  @NonNull
  public final LinearLayout keyEditLl;

  @NonNull
  public final View leftLine;

  @NonNull
  public final LinearLayout llEditDetailTutorial;

  /**
   * 打开鼠标锁定模式
   */
  @NonNull
  public final AppCompatCheckBox mouseLockBox;

  @NonNull
  public final LinearLayout mouseLockLl;

  /**
   * Every other field ending in Btn is a TextView, but open_btn is bound as a RelativeLayout, so
   * TextView calls such as setText are not available on it.
   */
  @NonNull
  public final RelativeLayout openBtn;

  /**
   * 打开鼠标点击模式
   */
  @NonNull
  public final AppCompatCheckBox openClickedModeCheckBox;

  @NonNull
  public final LinearLayout openClickedModeLl;

  @NonNull
  public final AppCompatCheckBox openScreenCheckBox;

  @NonNull
  public final LinearLayout openScreenLl;

  /**
   * 打开鼠标触屏模式
   */
  @NonNull
  public final AppCompatCheckBox openTouchModeCheckBox;

  @NonNull
  public final LinearLayout openTouchModeLl;

  @NonNull
  public final View rightLine;

  /**
   * 保存按钮
   */
  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView selectKeyBtn;

  /**
   * The names cross over: selected_config_view is a SelectKeyTypeView, while selected_type_view
   * below is a SelectBtnTypeView. Match the field to the class, not to the id wording.
   */
  @NonNull
  public final SelectKeyTypeView selectedConfigView;

  @NonNull
  public final TextView selectedTypeBtn;

  @NonNull
  public final SelectBtnTypeView selectedTypeView;

  @NonNull
  public final FrameLayout supportLineFl;

  @NonNull
  public final TextView syncKeyBtn;

  /**
   * 顶部分割线
   */
  @NonNull
  public final View topLine;

  /**
   * Private, so bind is the only way to get an instance, and every argument it passes has already
   * been checked for null. The parameter order must stay identical to the argument list in bind,
   * because several neighbouring parameters share a type, and a swap would compile but wire the
   * wrong view.
   */
  private CustomEditBtnBinding(@NonNull FrameLayout rootView, @NonNull TextView addKeyBtn,
      @NonNull AppCompatCheckBox autoSyncCheckBox, @NonNull LinearLayout autoSyncLl,
      @NonNull View bottomLine, @NonNull LinearLayout changKeyLl,
      @NonNull AppCompatCheckBox changKeyLlBox, @NonNull TextView closeBtn,
      @NonNull FrameLayout contentFl, @NonNull TextView editBtn,
      @NonNull TextView editDetailTutorialTv, @NonNull EditDetailView editDetailView,
      @NonNull AppCompatCheckBox hideMouseBox, @NonNull LinearLayout hideMouseLl,
      @NonNull TextView initKeyBtn, @NonNull LinearLayout keyEditLl, @NonNull View leftLine,
      @NonNull LinearLayout llEditDetailTutorial, @NonNull AppCompatCheckBox mouseLockBox,
      @NonNull LinearLayout mouseLockLl, @NonNull RelativeLayout openBtn,
      @NonNull AppCompatCheckBox openClickedModeCheckBox,
      @NonNull LinearLayout openClickedModeLl, @NonNull AppCompatCheckBox openScreenCheckBox,
      @NonNull LinearLayout openScreenLl, @NonNull AppCompatCheckBox openTouchModeCheckBox,
      @NonNull LinearLayout openTouchModeLl, @NonNull View rightLine, @NonNull TextView saveBtn,
      @NonNull TextView selectKeyBtn, @NonNull SelectKeyTypeView selectedConfigView,
      @NonNull TextView selectedTypeBtn, @NonNull SelectBtnTypeView selectedTypeView,
      @NonNull FrameLayout supportLineFl, @NonNull TextView syncKeyBtn, @NonNull View topLine) {
    this.rootView = rootView;
    this.addKeyBtn = addKeyBtn;
    this.autoSyncCheckBox = autoSyncCheckBox;
    this.autoSyncLl = autoSyncLl;
    this.bottomLine = bottomLine;
    this.changKeyLl = changKeyLl;
    this.changKeyLlBox = changKeyLlBox;
    this.closeBtn = closeBtn;
    this.contentFl = contentFl;
    this.editBtn = editBtn;
    this.editDetailTutorialTv = editDetailTutorialTv;
    this.editDetailView = editDetailView;
    this.hideMouseBox = hideMouseBox;
    this.hideMouseLl = hideMouseLl;
    this.initKeyBtn = initKeyBtn;
    this.keyEditLl = keyEditLl;
    this.leftLine = leftLine;
    this.llEditDetailTutorial = llEditDetailTutorial;
    this.mouseLockBox = mouseLockBox;
    this.mouseLockLl = mouseLockLl;
    this.openBtn = openBtn;
    this.openClickedModeCheckBox = openClickedModeCheckBox;
    this.openClickedModeLl = openClickedModeLl;
    this.openScreenCheckBox = openScreenCheckBox;
    this.openScreenLl = openScreenLl;
    this.openTouchModeCheckBox = openTouchModeCheckBox;
    this.openTouchModeLl = openTouchModeLl;
    this.rightLine = rightLine;
    this.saveBtn = saveBtn;
    this.selectKeyBtn = selectKeyBtn;
    this.selectedConfigView = selectedConfigView;
    this.selectedTypeBtn = selectedTypeBtn;
    this.selectedTypeView = selectedTypeView;
    this.supportLineFl = supportLineFl;
    this.syncKeyBtn = syncKeyBtn;
    this.topLine = topLine;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower FrameLayout return type, so callers can use
   * FrameLayout methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no parent to build layout params from, and the
   * layout_ attributes on the XML root are not applied until the view is added somewhere.
   */
  @NonNull
  public static CustomEditBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomEditBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater.inflate returns the parent,
    // not the new view, when attaching. bind needs the new root itself.
    View root = inflater.inflate(R.layout.custom_edit_btn, parent, false);
    // A true attachToParent requires a non-null parent; the addView call dereferences it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in the parent's hierarchy, if attaching was asked for, before the id
    // lookups run; a missing id still leaves it attached.
    return bind(root);
  }

  /**
   * Looks up each required view by id in the order below. The first one absent stops the search
   * and throws NullPointerException naming only that id, for example
   * "com.torrera.yuanshenmap:id/close_btn", even if later ids are also absent.
   */
  @NonNull
  public static CustomEditBtnBinding bind(@NonNull View rootView) {
    // id always holds the last id tried. Each break jumps past the labeled block to the error
    // path, so id then names the missing view, and the return inside the block is reached only
    // when all lookups succeed.
    int id;
    missingId: {
      id = R.id.add_key_btn;
      // findViewById checks rootView itself and then its descendants. The result is cast by
      // assignment, so a view of the wrong class throws ClassCastException here rather than
      // reaching the missing-id message.
      TextView addKeyBtn = rootView.findViewById(id);
      if (addKeyBtn == null) {
        break missingId;
      }

      id = R.id.auto_sync_check_box;
      AppCompatCheckBox autoSyncCheckBox = rootView.findViewById(id);
      if (autoSyncCheckBox == null) {
        break missingId;
      }

      id = R.id.auto_sync_ll;
      LinearLayout autoSyncLl = rootView.findViewById(id);
      if (autoSyncLl == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.chang_key_ll;
      LinearLayout changKeyLl = rootView.findViewById(id);
      if (changKeyLl == null) {
        break missingId;
      }

      id = R.id.chang_key_ll_box;
      AppCompatCheckBox changKeyLlBox = rootView.findViewById(id);
      if (changKeyLlBox == null) {
        break missingId;
      }

      id = R.id.close_btn;
      TextView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content_fl;
      FrameLayout contentFl = rootView.findViewById(id);
      if (contentFl == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      TextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_detail_tutorial_tv;
      TextView editDetailTutorialTv = rootView.findViewById(id);
      if (editDetailTutorialTv == null) {
        break missingId;
      }

      id = R.id.edit_detail_view;
      EditDetailView editDetailView = rootView.findViewById(id);
      if (editDetailView == null) {
        break missingId;
      }

      id = R.id.hide_mouse_box;
      AppCompatCheckBox hideMouseBox = rootView.findViewById(id);
      if (hideMouseBox == null) {
        break missingId;
      }

      id = R.id.hide_mouse_ll;
      LinearLayout hideMouseLl = rootView.findViewById(id);
      if (hideMouseLl == null) {
        break missingId;
      }

      id = R.id.init_key_btn;
      TextView initKeyBtn = rootView.findViewById(id);
      if (initKeyBtn == null) {
        break missingId;
      }

      id = R.id.key_edit_ll;
      LinearLayout keyEditLl = rootView.findViewById(id);
      if (keyEditLl == null) {
        break missingId;
      }

      id = R.id.left_line;
      View leftLine = rootView.findViewById(id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.ll_edit_detail_tutorial;
      LinearLayout llEditDetailTutorial = rootView.findViewById(id);
      if (llEditDetailTutorial == null) {
        break missingId;
      }

      id = R.id.mouse_lock_box;
      AppCompatCheckBox mouseLockBox = rootView.findViewById(id);
      if (mouseLockBox == null) {
        break missingId;
      }

      id = R.id.mouse_lock_ll;
      LinearLayout mouseLockLl = rootView.findViewById(id);
      if (mouseLockLl == null) {
        break missingId;
      }

      id = R.id.open_btn;
      RelativeLayout openBtn = rootView.findViewById(id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.open_clicked_mode_check_box;
      AppCompatCheckBox openClickedModeCheckBox = rootView.findViewById(id);
      if (openClickedModeCheckBox == null) {
        break missingId;
      }

      id = R.id.open_clicked_mode_ll;
      LinearLayout openClickedModeLl = rootView.findViewById(id);
      if (openClickedModeLl == null) {
        break missingId;
      }

      id = R.id.open_screen_check_box;
      AppCompatCheckBox openScreenCheckBox = rootView.findViewById(id);
      if (openScreenCheckBox == null) {
        break missingId;
      }

      id = R.id.open_screen_ll;
      LinearLayout openScreenLl = rootView.findViewById(id);
      if (openScreenLl == null) {
        break missingId;
      }

      id = R.id.open_touch_mode_check_box;
      AppCompatCheckBox openTouchModeCheckBox = rootView.findViewById(id);
      if (openTouchModeCheckBox == null) {
        break missingId;
      }

      id = R.id.open_touch_mode_ll;
      LinearLayout openTouchModeLl = rootView.findViewById(id);
      if (openTouchModeLl == null) {
        break missingId;
      }

      id = R.id.right_line;
      View rightLine = rootView.findViewById(id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.select_key_btn;
      TextView selectKeyBtn = rootView.findViewById(id);
      if (selectKeyBtn == null) {
        break missingId;
      }

      id = R.id.selected_config_view;
      SelectKeyTypeView selectedConfigView = rootView.findViewById(id);
      if (selectedConfigView == null) {
        break missingId;
      }

      id = R.id.selected_type_btn;
      TextView selectedTypeBtn = rootView.findViewById(id);
      if (selectedTypeBtn == null) {
        break missingId;
      }

      id = R.id.selected_type_view;
      SelectBtnTypeView selectedTypeView = rootView.findViewById(id);
      if (selectedTypeView == null) {
        break missingId;
      }

      id = R.id.support_line_fl;
      FrameLayout supportLineFl = rootView.findViewById(id);
      if (supportLineFl == null) {
        break missingId;
      }

      id = R.id.sync_key_btn;
      TextView syncKeyBtn = rootView.findViewById(id);
      if (syncKeyBtn == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      // The cast requires the view handed to bind to be a FrameLayout. A different root class
      // passes every lookup and then throws ClassCastException only at this point.
      return new CustomEditBtnBinding((FrameLayout) rootView, addKeyBtn, autoSyncCheckBox,
          autoSyncLl, bottomLine, changKeyLl, changKeyLlBox, closeBtn, contentFl, editBtn,
          editDetailTutorialTv, editDetailView, hideMouseBox, hideMouseLl, initKeyBtn, keyEditLl,
          leftLine, llEditDetailTutorial, mouseLockBox, mouseLockLl, openBtn, openClickedModeCheckBox,
          openClickedModeLl, openScreenCheckBox, openScreenLl, openTouchModeCheckBox,
          openTouchModeLl, rightLine, saveBtn, selectKeyBtn, selectedConfigView, selectedTypeBtn,
          selectedTypeView, supportLineFl, syncKeyBtn, topLine);
    }
    // getResourceName turns the int id into the full "package:type/entry" form used in the
    // message. It throws Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name. For example, a missing
    // top_line, the last lookup, yields the prefix plus "com.torrera.yuanshenmap:id/top_line".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
