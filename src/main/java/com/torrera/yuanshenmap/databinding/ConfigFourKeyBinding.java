/*
 * Binds the config_four_key layout, a LinearLayout root holding ten required children: a
 * TagSelectedView, a SwitchTextView, three RangeSelectedView controls, an EditText, two TextViews
 * and two LinearLayout containers. Both inflate overloads funnel into bind, which checks the views
 * one by one in a fixed order and constructs the binding only when all ten are present. A missing
 * view aborts with a NullPointerException carrying the resource name of the first ID that failed,
 * and no binding is created. The fields are final and public, so callers read and configure the
 * views directly but cannot replace them.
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

public final class ConfigFourKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TagSelectedView directionTagView;

  @NonNull
  public final TextView fourKeyDesTv;

  @NonNull
  public final LinearLayout fourKeyMappingLl;

  @NonNull
  public final LinearLayout fourKeyShowTextLl;

  @NonNull
  public final RangeSelectedView fourKeyTextRange;

  @NonNull
  public final RangeSelectedView fourKeyViewRange;

  @NonNull
  public final EditText fourKeyViewShowEt;

  @NonNull
  public final TextView fourViewKeyCode;

  @NonNull
  public final SwitchTextView mappingSwitchTv;

  @NonNull
  public final RangeSelectedView textOffsetRange;

  /**
   * Private so that instances come only from bind, after every view has been found non-null.
   */
  private ConfigFourKeyBinding(@NonNull LinearLayout rootView,
      @NonNull TagSelectedView directionTagView, @NonNull TextView fourKeyDesTv,
      @NonNull LinearLayout fourKeyMappingLl, @NonNull LinearLayout fourKeyShowTextLl,
      @NonNull RangeSelectedView fourKeyTextRange, @NonNull RangeSelectedView fourKeyViewRange,
      @NonNull EditText fourKeyViewShowEt, @NonNull TextView fourViewKeyCode,
      @NonNull SwitchTextView mappingSwitchTv, @NonNull RangeSelectedView textOffsetRange) {
    this.rootView = rootView;
    this.directionTagView = directionTagView;
    this.fourKeyDesTv = fourKeyDesTv;
    this.fourKeyMappingLl = fourKeyMappingLl;
    this.fourKeyShowTextLl = fourKeyShowTextLl;
    this.fourKeyTextRange = fourKeyTextRange;
    this.fourKeyViewRange = fourKeyViewRange;
    this.fourKeyViewShowEt = fourKeyViewShowEt;
    this.fourViewKeyCode = fourViewKeyCode;
    this.mappingSwitchTv = mappingSwitchTv;
    this.textOffsetRange = textOffsetRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigFourKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view tree with no parent layout parameters; the caller must add getRoot()
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigFourKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the returned root is the layout's own
    // view, not parent; parent must be non-null if attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.config_four_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigFourKeyBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before its lookup, so breaking out of this block leaves id pointing at
    // the view that was not found.
    missingId: {
      id = R.id.direction_tag_view;
      // The generic findViewById takes its type from the variable, so a view with this ID but
      // another class fails with ClassCastException instead of the missing-ID message.
      TagSelectedView directionTagView = rootView.findViewById(id);
      if (directionTagView == null) {
        break missingId;
      }

      id = R.id.four_key_des_tv;
      TextView fourKeyDesTv = rootView.findViewById(id);
      if (fourKeyDesTv == null) {
        break missingId;
      }

      id = R.id.four_key_mapping_ll;
      LinearLayout fourKeyMappingLl = rootView.findViewById(id);
      if (fourKeyMappingLl == null) {
        break missingId;
      }

      id = R.id.four_key_show_text_ll;
      LinearLayout fourKeyShowTextLl = rootView.findViewById(id);
      if (fourKeyShowTextLl == null) {
        break missingId;
      }

      id = R.id.four_key_text_range;
      RangeSelectedView fourKeyTextRange = rootView.findViewById(id);
      if (fourKeyTextRange == null) {
        break missingId;
      }

      id = R.id.four_key_view_range;
      RangeSelectedView fourKeyViewRange = rootView.findViewById(id);
      if (fourKeyViewRange == null) {
        break missingId;
      }

      id = R.id.four_key_view_show_et;
      EditText fourKeyViewShowEt = rootView.findViewById(id);
      if (fourKeyViewShowEt == null) {
        break missingId;
      }

      id = R.id.four_view_key_code;
      TextView fourViewKeyCode = rootView.findViewById(id);
      if (fourViewKeyCode == null) {
        break missingId;
      }

      id = R.id.mapping_switch_tv;
      SwitchTextView mappingSwitchTv = rootView.findViewById(id);
      if (mappingSwitchTv == null) {
        break missingId;
      }

      id = R.id.text_offset_range;
      RangeSelectedView textOffsetRange = rootView.findViewById(id);
      if (textOffsetRange == null) {
        break missingId;
      }

      // All ten lookups succeeded; the root cast requires the bound view to be a LinearLayout.
      return new ConfigFourKeyBinding((LinearLayout) rootView, directionTagView, fourKeyDesTv,
          fourKeyMappingLl, fourKeyShowTextLl, fourKeyTextRange, fourKeyViewRange, fourKeyViewShowEt,
          fourViewKeyCode, mappingSwitchTv, textOffsetRange);
    }
    // If, say, text_offset_range is the only absent view, all nine earlier checks pass and this
    // message names text_offset_range.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
