/*
 * Wraps the recyler_item_global_setting layout, exposing its LinearLayout root and four children:
 * an image view, a text view, a nested linear layout and a plain view. Both inflate overloads
 * delegate to bind, which looks the children up by id in field order and casts the root. It builds
 * the binding only if all four were found; otherwise it throws a NullPointerException carrying the
 * resource name of the first absent id.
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
public final class RecylerItemGlobalSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView globalItemIv;

  @NonNull
  public final TextView globalItemTv;

  @NonNull
  public final LinearLayout globalSettingLl;

  /**
   * Only the View type is known here, so callers needing more than View methods must cast.
   */
  @NonNull
  public final View leftSpaceView;

  private RecylerItemGlobalSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView globalItemIv, @NonNull TextView globalItemTv,
      @NonNull LinearLayout globalSettingLl, @NonNull View leftSpaceView) {
    this.rootView = rootView;
    this.globalItemIv = globalItemIv;
    this.globalItemTv = globalItemTv;
    this.globalSettingLl = globalSettingLl;
    this.leftSpaceView = leftSpaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecylerItemGlobalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached and its XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecylerItemGlobalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, where a true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.recyler_item_global_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecylerItemGlobalSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.global_item_iv;
      ImageView globalItemIv = rootView.findViewById(id);
      if (globalItemIv == null) {
        break missingId;
      }

      id = R.id.global_item_tv;
      TextView globalItemTv = rootView.findViewById(id);
      if (globalItemTv == null) {
        break missingId;
      }

      id = R.id.global_setting_ll;
      LinearLayout globalSettingLl = rootView.findViewById(id);
      if (globalSettingLl == null) {
        break missingId;
      }

      id = R.id.left_space_view;
      View leftSpaceView = rootView.findViewById(id);
      if (leftSpaceView == null) {
        break missingId;
      }

      // The root itself must also be a LinearLayout; a root of another type throws
      // ClassCastException here, after all four lookups pass.
      return new RecylerItemGlobalSettingBinding((LinearLayout) rootView, globalItemIv,
          globalItemTv, globalSettingLl, leftSpaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
