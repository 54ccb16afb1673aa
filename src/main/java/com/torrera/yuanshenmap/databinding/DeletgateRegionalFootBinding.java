/*
 * Wraps the deletgate_regional_foot layout. inflate builds the LinearLayout-rooted tree, and bind
 * finds the TextView with id regional_foot_tips_tv and stores it for callers, throwing if it is
 * absent.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

/**
 * Auto-generated ViewBinding class for the deletgate_regional_foot layout.
 */
public final class DeletgateRegionalFootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView regionalFootTipsTv;

  /**
   * Private; only bind creates instances, after the lookup has succeeded.
   */
  private DeletgateRegionalFootBinding(@NonNull LinearLayout rootView,
      @NonNull TextView regionalFootTipsTv) {
    this.rootView = rootView;
    this.regionalFootTipsTv = regionalFootTipsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletgateRegionalFootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params, then adds the view
   * itself when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static DeletgateRegionalFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.deletgate_regional_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is only one lookup, so the only possible failure message names regional_foot_tips_tv. A
   * found TextView under a root that is not a LinearLayout still fails at the cast with
   * ClassCastException.
   */
  @NonNull
  public static DeletgateRegionalFootBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.regional_foot_tips_tv;
      TextView regionalFootTipsTv = rootView.findViewById(id);
      if (regionalFootTipsTv == null) {
        break missingId;
      }

      return new DeletgateRegionalFootBinding((LinearLayout) rootView, regionalFootTipsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
