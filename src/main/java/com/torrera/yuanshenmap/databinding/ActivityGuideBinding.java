/*
 * Gives typed references to the views of the activity_guide layout, a RelativeLayout with two text
 * views, an image and a nested RelativeLayout. inflate builds the layout and passes its root to
 * bind. bind requires all four views and throws with the name of the first one missing.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView goHykbBtn;

  @NonNull
  public final TextView logBtn;

  @NonNull
  public final ImageView settingIv;

  @NonNull
  public final RelativeLayout settingRl;

  private ActivityGuideBinding(@NonNull RelativeLayout rootView, @NonNull TextView goHykbBtn,
      @NonNull TextView logBtn, @NonNull ImageView settingIv, @NonNull RelativeLayout settingRl) {
    this.rootView = rootView;
    this.goHykbBtn = goHykbBtn;
    this.logBtn = logBtn;
    this.settingIv = settingIv;
    this.settingRl = settingRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens separately so bind always gets the
    // layout root.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ids are recorded before each lookup, so if go_hykb_btn and log_btn are found but setting_iv
    // is not, the exception names setting_iv.
    missingId: {
      id = R.id.go_hykb_btn;
      TextView goHykbBtn = rootView.findViewById(id);
      if (goHykbBtn == null) {
        break missingId;
      }

      id = R.id.log_btn;
      TextView logBtn = rootView.findViewById(id);
      if (logBtn == null) {
        break missingId;
      }

      id = R.id.setting_iv;
      ImageView settingIv = rootView.findViewById(id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.setting_rl;
      RelativeLayout settingRl = rootView.findViewById(id);
      if (settingRl == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; settingRl is a separate view found by id, not
      // the root.
      return new ActivityGuideBinding((RelativeLayout) rootView, goHykbBtn, logBtn, settingIv,
          settingRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
