/*
 * Wraps the list_item_des_setting layout so callers get its LinearLayout root plus an image view,
 * a nested linear layout and a text view as typed fields. Both inflate overloads end in bind,
 * which finds each child by id under the given root and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

/**
 * A view binding for a {@link LinearLayout} root tag and its child {@code id} tags.
 *
 * @see ViewBinding
 */
@SuppressWarnings("unused")
public final class ListItemDesSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView desSettingIv;

  @NonNull
  public final LinearLayout desSettingLl;

  @NonNull
  public final TextView desSettingTv;

  private ListItemDesSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView desSettingIv,
      @NonNull LinearLayout desSettingLl, @NonNull TextView desSettingTv) {
    this.rootView = rootView;
    this.desSettingIv = desSettingIv;
    this.desSettingLl = desSettingLl;
    this.desSettingTv = desSettingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDesSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDesSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's XML layout params are resolved against it.
    // attachToRoot stays false, and attaching is done by the next step, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_des_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDesSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Children are checked in field order. If both des_setting_ll and des_setting_tv are absent,
    // the break leaves id at des_setting_ll, so only that name is reported.
    missingId: {
      id = R.id.des_setting_iv;
      ImageView desSettingIv = rootView.findViewById(id);
      if (desSettingIv == null) {
        break missingId;
      }

      id = R.id.des_setting_ll;
      LinearLayout desSettingLl = rootView.findViewById(id);
      if (desSettingLl == null) {
        break missingId;
      }

      id = R.id.des_setting_tv;
      TextView desSettingTv = rootView.findViewById(id);
      if (desSettingTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout, even after all three
      // children were found.
      return new ListItemDesSettingBinding((LinearLayout) rootView, desSettingIv, desSettingLl,
          desSettingTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
