/*
 * Binds the config_pad_btn layout, whose root is a LinearLayout, to eleven typed view fields. The
 * layout is either inflated through an inflate overload or passed in already inflated. The path
 * always ends in bind, which finds each child by id in declaration order. A complete set of views
 * produces an instance whose fields are all non-null. The first id with no matching view ends the
 * lookups and is reported by resource name in a NullPointerException, so callers never receive a
 * partly bound object.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.TagInvertSeView;

/**
 * Only bind can create instances because the constructor is private. The fields are final, so a
 * binding always refers to the views of the one root it was built from.
 */
public final class ConfigPadBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnTypeNameTv;

  @NonNull
  public final TextView gamePadIconTypeTv;

  @NonNull
  public final TextView gamePadKeyCodeTv;

  @NonNull
  public final EditText gamePadShowEt;

  @NonNull
  public final RangeSelectedView iconSizeRange;

  @NonNull
  public final TagInvertSeView padBtnControlTypeView;

  @NonNull
  public final LinearLayout padBtnIconStyleLl;

  @NonNull
  public final LinearLayout padBtnKeyMappingLl;

  @NonNull
  public final LinearLayout padBtnShowTextLl;

  @NonNull
  public final RangeSelectedView rotateRange;

  @NonNull
  public final RangeSelectedView textSizeRange;

  /**
   * Assigns the root and the eleven views in the same order bind passes them. The argument order
   * must match the parameter list, since several parameters share a type and a swap would still
   * compile.
   */
  private ConfigPadBtnBinding(@NonNull LinearLayout rootView, @NonNull TextView btnTypeNameTv,
      @NonNull TextView gamePadIconTypeTv, @NonNull TextView gamePadKeyCodeTv,
      @NonNull EditText gamePadShowEt, @NonNull RangeSelectedView iconSizeRange,
      @NonNull TagInvertSeView padBtnControlTypeView, @NonNull LinearLayout padBtnIconStyleLl,
      @NonNull LinearLayout padBtnKeyMappingLl, @NonNull LinearLayout padBtnShowTextLl,
      @NonNull RangeSelectedView rotateRange, @NonNull RangeSelectedView textSizeRange) {
    this.rootView = rootView;
    this.btnTypeNameTv = btnTypeNameTv;
    this.gamePadIconTypeTv = gamePadIconTypeTv;
    this.gamePadKeyCodeTv = gamePadKeyCodeTv;
    this.gamePadShowEt = gamePadShowEt;
    this.iconSizeRange = iconSizeRange;
    this.padBtnControlTypeView = padBtnControlTypeView;
    this.padBtnIconStyleLl = padBtnIconStyleLl;
    this.padBtnKeyMappingLl = padBtnKeyMappingLl;
    this.padBtnShowTextLl = padBtnShowTextLl;
    this.rotateRange = rotateRange;
    this.textSizeRange = textSizeRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives back the root LinearLayout handed to bind, not the parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static ConfigPadBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no parent. The root is returned detached, and its layout
    // parameters are left for whoever adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigPadBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, even when the caller asks to attach,
    // while parent (if not null) still shapes its layout parameters.
    View root = inflater.inflate(R.layout.config_pad_btn, parent, false);
    if (attachToParent) {
      // This is where attaching actually happens. parent must be non-null in that case, or this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigPadBtnBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The lookups run top to bottom, and the first null breaks out of the block. Later ids are
    // never checked, so only one missing view is ever reported.
    missingId: {
      id = R.id.btn_type_name_tv;
      // The cast assumes the view under this id is a TextView. Any other type throws
      // ClassCastException here rather than returning null.
      TextView btnTypeNameTv = (TextView) rootView.findViewById(id);
      if (btnTypeNameTv == null) {
        break missingId;
      }

      id = R.id.game_pad_icon_type_tv;
      TextView gamePadIconTypeTv = (TextView) rootView.findViewById(id);
      if (gamePadIconTypeTv == null) {
        break missingId;
      }

      id = R.id.game_pad_key_code_tv;
      TextView gamePadKeyCodeTv = (TextView) rootView.findViewById(id);
      if (gamePadKeyCodeTv == null) {
        break missingId;
      }

      id = R.id.game_pad_show_et;
      EditText gamePadShowEt = (EditText) rootView.findViewById(id);
      if (gamePadShowEt == null) {
        break missingId;
      }

      // RangeSelectedView is looked up three times in this method, for icon_size_range,
      // rotate_range and text_size_range, each under its own id.
      id = R.id.icon_size_range;
      RangeSelectedView iconSizeRange = (RangeSelectedView) rootView.findViewById(id);
      if (iconSizeRange == null) {
        break missingId;
      }

      id = R.id.pad_btn_control_type_view;
      TagInvertSeView padBtnControlTypeView = (TagInvertSeView) rootView.findViewById(id);
      if (padBtnControlTypeView == null) {
        break missingId;
      }

      id = R.id.pad_btn_icon_style_ll;
      LinearLayout padBtnIconStyleLl = (LinearLayout) rootView.findViewById(id);
      if (padBtnIconStyleLl == null) {
        break missingId;
      }

      id = R.id.pad_btn_key_mapping_ll;
      LinearLayout padBtnKeyMappingLl = (LinearLayout) rootView.findViewById(id);
      if (padBtnKeyMappingLl == null) {
        break missingId;
      }

      id = R.id.pad_btn_show_text_ll;
      LinearLayout padBtnShowTextLl = (LinearLayout) rootView.findViewById(id);
      if (padBtnShowTextLl == null) {
        break missingId;
      }

      id = R.id.rotate_range;
      RangeSelectedView rotateRange = (RangeSelectedView) rootView.findViewById(id);
      if (rotateRange == null) {
        break missingId;
      }

      id = R.id.text_size_range;
      RangeSelectedView textSizeRange = (RangeSelectedView) rootView.findViewById(id);
      if (textSizeRange == null) {
        break missingId;
      }

      // Runs only after all eleven lookups returned views. rootView must itself be a LinearLayout
      // for this cast to succeed.
      return new ConfigPadBtnBinding((LinearLayout) rootView, btnTypeNameTv, gamePadIconTypeTv,
          gamePadKeyCodeTv, gamePadShowEt, iconSizeRange, padBtnControlTypeView, padBtnIconStyleLl,
          padBtnKeyMappingLl, padBtnShowTextLl, rotateRange, textSizeRange);
    }
    // Converts the numeric id left from the failed lookup into its resource name. For example, a
    // layout lacking pad_btn_key_mapping_ll passes the first seven lookups and fails on the
    // eighth, so the message ends in :id/pad_btn_key_mapping_ll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
