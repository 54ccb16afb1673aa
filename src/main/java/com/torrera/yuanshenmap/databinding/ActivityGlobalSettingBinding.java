/*
 * Gives typed references to the views of the activity_global_setting layout, whose root is a
 * LinearLayout. Either inflate overload builds the layout and sends the root to bind. bind
 * resolves thirteen views by id in field order and builds the instance only when all are found. A
 * missing view stops the lookups and raises a NullPointerException naming its resource.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.view.SwitchButton;

public final class ActivityGlobalSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutUsTv;

  @NonNull
  public final SwitchButton airScreenSb;

  @NonNull
  public final TextView buildTime;

  @NonNull
  public final LinearLayout debugInfoLl;

  @NonNull
  public final TextView envTv;

  @NonNull
  public final SwitchButton gameTestBtn;

  @NonNull
  public final LinearLayout gameTestLl;

  @NonNull
  public final ImageView navigateBack;

  /**
   * Three radio buttons and the group are separate required fields, each found by its own id
   * rather than taken from the group's children.
   */
  @NonNull
  public final RadioButton rbDebug;

  @NonNull
  public final RadioButton rbOt;

  @NonNull
  public final RadioButton rbRelease;

  @NonNull
  public final RadioGroup rgView;

  @NonNull
  public final TextView settingTv;

  private ActivityGlobalSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView aboutUsTv,
      @NonNull SwitchButton airScreenSb, @NonNull TextView buildTime,
      @NonNull LinearLayout debugInfoLl, @NonNull TextView envTv,
      @NonNull SwitchButton gameTestBtn, @NonNull LinearLayout gameTestLl,
      @NonNull ImageView navigateBack, @NonNull RadioButton rbDebug, @NonNull RadioButton rbOt,
      @NonNull RadioButton rbRelease, @NonNull RadioGroup rgView, @NonNull TextView settingTv) {
    this.rootView = rootView;
    this.aboutUsTv = aboutUsTv;
    this.airScreenSb = airScreenSb;
    this.buildTime = buildTime;
    this.debugInfoLl = debugInfoLl;
    this.envTv = envTv;
    this.gameTestBtn = gameTestBtn;
    this.gameTestLl = gameTestLl;
    this.navigateBack = navigateBack;
    this.rbDebug = rbDebug;
    this.rbOt = rbOt;
    this.rbRelease = rbRelease;
    this.rgView = rgView;
    this.settingTv = settingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlobalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlobalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater create that parent's layout
    // params; attaching is done afterwards so bind is always handed the layout root.
    View root = inflater.inflate(R.layout.activity_global_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlobalSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every lookup records its id before searching, so after a break id names the view that
    // failed; if about_us_tv is found but air_screen_sb is not, the message reports air_screen_sb.
    missingId: {
      id = R.id.about_us_tv;
      TextView aboutUsTv = rootView.findViewById(id);
      if (aboutUsTv == null) {
        break missingId;
      }

      id = R.id.air_screen_sb;
      // The found view is returned as SwitchButton, so a view of another class with this id throws
      // ClassCastException rather than reaching the break.
      SwitchButton airScreenSb = rootView.findViewById(id);
      if (airScreenSb == null) {
        break missingId;
      }

      id = R.id.build_time;
      TextView buildTime = rootView.findViewById(id);
      if (buildTime == null) {
        break missingId;
      }

      id = R.id.debug_info_ll;
      LinearLayout debugInfoLl = rootView.findViewById(id);
      if (debugInfoLl == null) {
        break missingId;
      }

      id = R.id.env_tv;
      TextView envTv = rootView.findViewById(id);
      if (envTv == null) {
        break missingId;
      }

      id = R.id.game_test_btn;
      SwitchButton gameTestBtn = rootView.findViewById(id);
      if (gameTestBtn == null) {
        break missingId;
      }

      id = R.id.game_test_ll;
      LinearLayout gameTestLl = rootView.findViewById(id);
      if (gameTestLl == null) {
        break missingId;
      }

      id = R.id.navigate_back;
      ImageView navigateBack = rootView.findViewById(id);
      if (navigateBack == null) {
        break missingId;
      }

      id = R.id.rb_debug;
      RadioButton rbDebug = rootView.findViewById(id);
      if (rbDebug == null) {
        break missingId;
      }

      id = R.id.rb_ot;
      RadioButton rbOt = rootView.findViewById(id);
      if (rbOt == null) {
        break missingId;
      }

      id = R.id.rb_release;
      RadioButton rbRelease = rootView.findViewById(id);
      if (rbRelease == null) {
        break missingId;
      }

      id = R.id.rg_view;
      RadioGroup rgView = rootView.findViewById(id);
      if (rgView == null) {
        break missingId;
      }

      id = R.id.setting_tv;
      TextView settingTv = rootView.findViewById(id);
      if (settingTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws; no field other than the root is
      // checked against it.
      return new ActivityGlobalSettingBinding((LinearLayout) rootView, aboutUsTv, airScreenSb,
          buildTime, debugInfoLl, envTv, gameTestBtn, gameTestLl, navigateBack, rbDebug, rbOt,
          rbRelease, rgView, settingTv);
    }
    // Reached only when a lookup broke out; the resource name gives a readable id in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
