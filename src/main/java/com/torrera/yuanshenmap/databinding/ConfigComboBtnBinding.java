/*
 * Wraps the inflated config_combo_btn layout and exposes its ten required child views as final
 * fields, so callers reach them without repeated lookups. Either inflate overload loads the layout
 * and hands the root to bind, which resolves every child by ID and only then calls the private
 * constructor. Callers who already hold an inflated view call bind directly. A binding therefore
 * exists only when all ten views were found, and its fields never change afterward. getRoot
 * returns the outer LinearLayout that a caller places in a window or parent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;

public final class ConfigComboBtnBinding implements ViewBinding {
  /**
   * rootView stays private and is reached only through getRoot, the single method the ViewBinding
   * interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnTypeNameTv;

  @NonNull
  public final TextView gamePadIconTypeTv;

  @NonNull
  public final EditText gamePadShowEt;

  @NonNull
  public final RangeSelectedView iconSizeRange;

  @NonNull
  public final LinearLayout padBtnIconStyleLl;

  @NonNull
  public final LinearLayout padBtnKeyMappingLl;

  @NonNull
  public final LinearLayout padBtnShowTextLl;

  @NonNull
  public final RangeSelectedView rotateRange;

  /**
   * No adapter or layout manager is set on this RecyclerView here, so the caller must attach both
   * before any combo items appear.
   */
  @NonNull
  public final RecyclerView rvComboItems;

  @NonNull
  public final RangeSelectedView textSizeRange;

  private ConfigComboBtnBinding(@NonNull LinearLayout rootView, @NonNull TextView btnTypeNameTv,
      @NonNull TextView gamePadIconTypeTv, @NonNull EditText gamePadShowEt,
      @NonNull RangeSelectedView iconSizeRange, @NonNull LinearLayout padBtnIconStyleLl,
      @NonNull LinearLayout padBtnKeyMappingLl, @NonNull LinearLayout padBtnShowTextLl,
      @NonNull RangeSelectedView rotateRange, @NonNull RecyclerView rvComboItems,
      @NonNull RangeSelectedView textSizeRange) {
    this.rootView = rootView;
    this.btnTypeNameTv = btnTypeNameTv;
    this.gamePadIconTypeTv = gamePadIconTypeTv;
    this.gamePadShowEt = gamePadShowEt;
    this.iconSizeRange = iconSizeRange;
    this.padBtnIconStyleLl = padBtnIconStyleLl;
    this.padBtnKeyMappingLl = padBtnKeyMappingLl;
    this.padBtnShowTextLl = padBtnShowTextLl;
    this.rotateRange = rotateRange;
    this.rvComboItems = rvComboItems;
    this.textSizeRange = textSizeRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigComboBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root gets no layout parameters from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigComboBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the call returns the layout's own root rather than parent,
    // which bind needs; parent still supplies layout parameters. Attaching happens by hand below,
    // so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.config_combo_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigComboBtnBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this labeled block leaves id naming
    // the first view not found; the checks run in a fixed order and stop at the first miss.
    missingId: {
      id = R.id.btn_type_name_tv;
      TextView btnTypeNameTv = rootView.findViewById(id);
      if (btnTypeNameTv == null) {
        break missingId;
      }

      id = R.id.game_pad_icon_type_tv;
      TextView gamePadIconTypeTv = rootView.findViewById(id);
      if (gamePadIconTypeTv == null) {
        break missingId;
      }

      id = R.id.game_pad_show_et;
      EditText gamePadShowEt = rootView.findViewById(id);
      if (gamePadShowEt == null) {
        break missingId;
      }

      id = R.id.icon_size_range;
      RangeSelectedView iconSizeRange = rootView.findViewById(id);
      if (iconSizeRange == null) {
        break missingId;
      }

      id = R.id.pad_btn_icon_style_ll;
      LinearLayout padBtnIconStyleLl = rootView.findViewById(id);
      if (padBtnIconStyleLl == null) {
        break missingId;
      }

      id = R.id.pad_btn_key_mapping_ll;
      LinearLayout padBtnKeyMappingLl = rootView.findViewById(id);
      if (padBtnKeyMappingLl == null) {
        break missingId;
      }

      id = R.id.pad_btn_show_text_ll;
      LinearLayout padBtnShowTextLl = rootView.findViewById(id);
      if (padBtnShowTextLl == null) {
        break missingId;
      }

      id = R.id.rotate_range;
      RangeSelectedView rotateRange = rootView.findViewById(id);
      if (rotateRange == null) {
        break missingId;
      }

      id = R.id.rv_combo_items;
      RecyclerView rvComboItems = rootView.findViewById(id);
      if (rvComboItems == null) {
        break missingId;
      }

      id = R.id.text_size_range;
      RangeSelectedView textSizeRange = rootView.findViewById(id);
      if (textSizeRange == null) {
        break missingId;
      }

      // Reached only after all ten checks pass; the cast requires the bound view itself to be a
      // LinearLayout, and any other root type throws ClassCastException here.
      return new ConfigComboBtnBinding((LinearLayout) rootView, btnTypeNameTv, gamePadIconTypeTv,
          gamePadShowEt, iconSizeRange, padBtnIconStyleLl, padBtnKeyMappingLl, padBtnShowTextLl,
          rotateRange, rvComboItems, textSizeRange);
    }
    // getResourceName turns the failing integer ID into its package:type/entry form, so a missing
    // rv_combo_items is reported by that entry name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
