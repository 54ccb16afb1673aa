/*
 * Wraps the inflated edit-detail layout, a LinearLayout root holding two check boxes, a
 * CloudKeyBoard, a RadioGroupView, a content FrameLayout, three TextViews, a PopView and several
 * LinearLayout rows, and exposes each as a typed final field. Callers either inflate the layout
 * through one of the two inflate overloads, which both end in bind, or pass an already inflated
 * view straight to bind. bind resolves all twelve child ids before constructing anything, so a
 * binding object exists only when every view was found and every field is non-null.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.RadioGroupView;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.CloudKeyBoard;
import com.torrera.yuanshenmap.zennorio.view.key.popview.PopView;

public final class CustomViewEditDetailBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, kept as the LinearLayout it was cast to; getRoot hands
   * back this instance for callers to place in a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox autoLinkSwitchCheckBox;

  @NonNull
  public final LinearLayout autoLinkSwitchLl;

  @NonNull
  public final CloudKeyBoard boardView;

  @NonNull
  public final AppCompatCheckBox canDeleteCheckBox;

  @NonNull
  public final LinearLayout canDeleteLl;

  @NonNull
  public final RadioGroupView doubleRadioGroupView;

  @NonNull
  public final FrameLayout editContent;

  @NonNull
  public final TextView editDetailCancelBtn;

  @NonNull
  public final TextView editDetailDeleteBtn;

  @NonNull
  public final TextView editDetailSaveBtn;

  @NonNull
  public final LinearLayout llGmOpreation;

  @NonNull
  public final PopView popView;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; the
   * constructor itself checks nothing.
   */
  private CustomViewEditDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox autoLinkSwitchCheckBox, @NonNull LinearLayout autoLinkSwitchLl,
      @NonNull CloudKeyBoard boardView, @NonNull AppCompatCheckBox canDeleteCheckBox,
      @NonNull LinearLayout canDeleteLl, @NonNull RadioGroupView doubleRadioGroupView,
      @NonNull FrameLayout editContent, @NonNull TextView editDetailCancelBtn,
      @NonNull TextView editDetailDeleteBtn, @NonNull TextView editDetailSaveBtn,
      @NonNull LinearLayout llGmOpreation, @NonNull PopView popView) {
    this.rootView = rootView;
    this.autoLinkSwitchCheckBox = autoLinkSwitchCheckBox;
    this.autoLinkSwitchLl = autoLinkSwitchLl;
    this.boardView = boardView;
    this.canDeleteCheckBox = canDeleteCheckBox;
    this.canDeleteLl = canDeleteLl;
    this.doubleRadioGroupView = doubleRadioGroupView;
    this.editContent = editContent;
    this.editDetailCancelBtn = editDetailCancelBtn;
    this.editDetailDeleteBtn = editDetailDeleteBtn;
    this.editDetailSaveBtn = editDetailSaveBtn;
    this.llGmOpreation = llGmOpreation;
    this.popView = popView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewEditDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given layout params from a parent, so
    // the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewEditDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the inflater returns the layout root rather than the parent, while
    // a given parent still supplies layout params; attaching is done by hand below, so
    // attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.custom_view_edit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failing lookup throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static CustomViewEditDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in alphabetical field order, and findViewById searches the root and all its
      // descendants; each assignment also casts to the declared type, so a view under this id of
      // another class throws ClassCastException instead of breaking out.
      id = R.id.auto_link_switch_check_box;
      AppCompatCheckBox autoLinkSwitchCheckBox = rootView.findViewById(id);
      if (autoLinkSwitchCheckBox == null) {
        break missingId;
      }

      id = R.id.auto_link_switch_ll;
      LinearLayout autoLinkSwitchLl = rootView.findViewById(id);
      if (autoLinkSwitchLl == null) {
        break missingId;
      }

      id = R.id.board_view;
      CloudKeyBoard boardView = rootView.findViewById(id);
      if (boardView == null) {
        break missingId;
      }

      id = R.id.can_delete_check_box;
      AppCompatCheckBox canDeleteCheckBox = rootView.findViewById(id);
      if (canDeleteCheckBox == null) {
        break missingId;
      }

      id = R.id.can_delete_ll;
      LinearLayout canDeleteLl = rootView.findViewById(id);
      if (canDeleteLl == null) {
        break missingId;
      }

      id = R.id.double_radio_group_view;
      RadioGroupView doubleRadioGroupView = rootView.findViewById(id);
      if (doubleRadioGroupView == null) {
        break missingId;
      }

      id = R.id.edit_content;
      FrameLayout editContent = rootView.findViewById(id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.edit_detail_cancel_btn;
      TextView editDetailCancelBtn = rootView.findViewById(id);
      if (editDetailCancelBtn == null) {
        break missingId;
      }

      id = R.id.edit_detail_delete_btn;
      TextView editDetailDeleteBtn = rootView.findViewById(id);
      if (editDetailDeleteBtn == null) {
        break missingId;
      }

      id = R.id.edit_detail_save_btn;
      TextView editDetailSaveBtn = rootView.findViewById(id);
      if (editDetailSaveBtn == null) {
        break missingId;
      }

      id = R.id.ll_gm_opreation;
      LinearLayout llGmOpreation = rootView.findViewById(id);
      if (llGmOpreation == null) {
        break missingId;
      }

      id = R.id.pop_view;
      PopView popView = rootView.findViewById(id);
      if (popView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups were non-null; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new CustomViewEditDetailBinding((LinearLayout) rootView, autoLinkSwitchCheckBox,
          autoLinkSwitchLl, boardView, canDeleteCheckBox, canDeleteLl, doubleRadioGroupView,
          editContent, editDetailCancelBtn, editDetailDeleteBtn, editDetailSaveBtn, llGmOpreation,
          popView);
    }
    // Example: if edit_content is absent, the six earlier lookups succeed, id still holds
    // R.id.edit_content when the block is left, and the message ends with a name of the form
    // package:id/edit_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
