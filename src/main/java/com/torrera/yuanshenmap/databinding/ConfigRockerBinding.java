/*
 * Maps the config_rocker layout, rooted in a LinearLayout, to fourteen typed view fields:
 * selectors, switches, ranges, text views, an edit field and two containers. The inflate overloads
 * inflate the layout without attaching it, optionally add it to a parent, and then call bind. bind
 * resolves each child id in a fixed order and builds the binding only if every one is found.
 * Otherwise it stops at the first missing id and throws a NullPointerException carrying that id's
 * resource name. Every field is final and non-null on a returned instance.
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
import com.torrera.yuanshenmap.zennorio.view.key.SwitchTextView;
import com.torrera.yuanshenmap.zennorio.view.key.TagSelectedView;

/**
 * Instances come only from bind because the constructor is private. Each field refers to a view
 * inside the root returned by getRoot.
 */
public final class ConfigRockerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TagSelectedView indicatorTypeView;

  @NonNull
  public final TextView keyCodeTv;

  @NonNull
  public final SwitchTextView linkageSwitch;

  @NonNull
  public final SwitchTextView locationSnapSwitch;

  @NonNull
  public final LinearLayout mappingKeyLl;

  @NonNull
  public final SwitchTextView mappingMouseSwitch;

  @NonNull
  public final SwitchTextView mappingSwtich;

  @NonNull
  public final SwitchTextView mouseTouchSwitch;

  @NonNull
  public final RangeSelectedView rockerCenterRange;

  @NonNull
  public final LinearLayout rockerDireMappingLl;

  @NonNull
  public final TextView rockerDireMappingTv;

  @NonNull
  public final EditText rockerEt;

  @NonNull
  public final RangeSelectedView rockerSizeRange;

  @NonNull
  public final TagSelectedView rockerTypeView;

  /**
   * Takes fourteen views plus the root. Six parameters share the SwitchTextView type and others
   * share TextView, LinearLayout or RangeSelectedView, so a reordered argument list in bind would
   * still compile but bind the wrong views.
   */
  private ConfigRockerBinding(@NonNull LinearLayout rootView,
      @NonNull TagSelectedView indicatorTypeView, @NonNull TextView keyCodeTv,
      @NonNull SwitchTextView linkageSwitch, @NonNull SwitchTextView locationSnapSwitch,
      @NonNull LinearLayout mappingKeyLl, @NonNull SwitchTextView mappingMouseSwitch,
      @NonNull SwitchTextView mappingSwtich, @NonNull SwitchTextView mouseTouchSwitch,
      @NonNull RangeSelectedView rockerCenterRange, @NonNull LinearLayout rockerDireMappingLl,
      @NonNull TextView rockerDireMappingTv, @NonNull EditText rockerEt,
      @NonNull RangeSelectedView rockerSizeRange, @NonNull TagSelectedView rockerTypeView) {
    // Plain assignments only. Null checks and type checks were already done by bind before this
    // constructor runs.
    this.rootView = rootView;
    this.indicatorTypeView = indicatorTypeView;
    this.keyCodeTv = keyCodeTv;
    this.linkageSwitch = linkageSwitch;
    this.locationSnapSwitch = locationSnapSwitch;
    this.mappingKeyLl = mappingKeyLl;
    this.mappingMouseSwitch = mappingMouseSwitch;
    this.mappingSwtich = mappingSwtich;
    this.mouseTouchSwitch = mouseTouchSwitch;
    this.rockerCenterRange = rockerCenterRange;
    this.rockerDireMappingLl = rockerDireMappingLl;
    this.rockerDireMappingTv = rockerDireMappingTv;
    this.rockerEt = rockerEt;
    this.rockerSizeRange = rockerSizeRange;
    this.rockerTypeView = rockerTypeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind received, never a parent view.
    return rootView;
  }

  @NonNull
  public static ConfigRockerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The result has no parent and no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigRockerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than parent.
    // parent, when non-null, is still used for the root's layout parameters.
    View root = inflater.inflate(R.layout.config_rocker, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here. It needs a non-null parent, and a null one throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigRockerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Fourteen lookups follow in a set order, and each null breaks out, leaving id at the failed
    // entry. For example, if indicator_type_view and key_code_tv are found but linkage_switch is
    // missing, the third lookup breaks. Ids after it, such as rocker_et, are never checked, so
    // only linkage_switch is named even if others are missing too.
    missingId: {
      id = R.id.indicator_type_view;
      // findViewById searches rootView and its descendants. The cast throws ClassCastException if
      // this id resolves to a view that is not a TagSelectedView.
      TagSelectedView indicatorTypeView = (TagSelectedView) rootView.findViewById(id);
      if (indicatorTypeView == null) {
        break missingId;
      }

      id = R.id.key_code_tv;
      TextView keyCodeTv = (TextView) rootView.findViewById(id);
      if (keyCodeTv == null) {
        break missingId;
      }

      id = R.id.linkage_switch;
      // SwitchTextView is resolved six times in this method, each under its own id. A missing one
      // is reported by its own entry name, not by the type.
      SwitchTextView linkageSwitch = (SwitchTextView) rootView.findViewById(id);
      if (linkageSwitch == null) {
        break missingId;
      }

      id = R.id.location_snap_switch;
      SwitchTextView locationSnapSwitch = (SwitchTextView) rootView.findViewById(id);
      if (locationSnapSwitch == null) {
        break missingId;
      }

      id = R.id.mapping_key_ll;
      LinearLayout mappingKeyLl = (LinearLayout) rootView.findViewById(id);
      if (mappingKeyLl == null) {
        break missingId;
      }

      id = R.id.mapping_mouse_switch;
      SwitchTextView mappingMouseSwitch = (SwitchTextView) rootView.findViewById(id);
      if (mappingMouseSwitch == null) {
        break missingId;
      }

      id = R.id.mapping_swtich;
      SwitchTextView mappingSwtich = (SwitchTextView) rootView.findViewById(id);
      if (mappingSwtich == null) {
        break missingId;
      }

      id = R.id.mouse_touch_switch;
      SwitchTextView mouseTouchSwitch = (SwitchTextView) rootView.findViewById(id);
      if (mouseTouchSwitch == null) {
        break missingId;
      }

      id = R.id.rocker_center_range;
      RangeSelectedView rockerCenterRange = (RangeSelectedView) rootView.findViewById(id);
      if (rockerCenterRange == null) {
        break missingId;
      }

      id = R.id.rocker_dire_mapping_ll;
      LinearLayout rockerDireMappingLl = (LinearLayout) rootView.findViewById(id);
      if (rockerDireMappingLl == null) {
        break missingId;
      }

      id = R.id.rocker_dire_mapping_tv;
      TextView rockerDireMappingTv = (TextView) rootView.findViewById(id);
      if (rockerDireMappingTv == null) {
        break missingId;
      }

      id = R.id.rocker_et;
      EditText rockerEt = (EditText) rootView.findViewById(id);
      if (rockerEt == null) {
        break missingId;
      }

      id = R.id.rocker_size_range;
      RangeSelectedView rockerSizeRange = (RangeSelectedView) rootView.findViewById(id);
      if (rockerSizeRange == null) {
        break missingId;
      }

      id = R.id.rocker_type_view;
      TagSelectedView rockerTypeView = (TagSelectedView) rootView.findViewById(id);
      if (rockerTypeView == null) {
        break missingId;
      }

      // Reached only after all fourteen views were found. rootView must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new ConfigRockerBinding((LinearLayout) rootView, indicatorTypeView, keyCodeTv,
          linkageSwitch, locationSnapSwitch, mappingKeyLl, mappingMouseSwitch, mappingSwtich,
          mouseTouchSwitch, rockerCenterRange, rockerDireMappingLl, rockerDireMappingTv, rockerEt,
          rockerSizeRange, rockerTypeView);
    }
    // getResourceName turns the leftover id into package:type/entry form. With the missing
    // linkage_switch above, the message ends in :id/linkage_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
