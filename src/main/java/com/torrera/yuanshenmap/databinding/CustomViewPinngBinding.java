/*
 * Binds the ping and network-status layout, a LinearLayout root holding three TextViews, to typed
 * fields. inflate creates the view tree and delegates to bind. bind resolves each TextView by ID
 * in a fixed order and throws if any is absent, so a returned binding never holds a null field.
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

public final class CustomViewPinngBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView netSpeedTv;

  @NonNull
  public final TextView pingLostPkgStatusTv;

  @NonNull
  public final TextView pingTv;

  private CustomViewPinngBinding(@NonNull LinearLayout rootView, @NonNull TextView netSpeedTv,
      @NonNull TextView pingLostPkgStatusTv, @NonNull TextView pingTv) {
    this.rootView = rootView;
    this.netSpeedTv = netSpeedTv;
    this.pingLostPkgStatusTv = pingLostPkgStatusTv;
    this.pingTv = pingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewPinngBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewPinngBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_pinng, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewPinngBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error path. id holds
    // the ID of the lookup that just failed, so a layout lacking ping_tv passes the first two
    // checks and the exception names ping_tv.
    missingId: {
      id = R.id.net_speed_tv;
      TextView netSpeedTv = rootView.findViewById(id);
      if (netSpeedTv == null) {
        break missingId;
      }

      id = R.id.ping_lost_pkg_status_tv;
      TextView pingLostPkgStatusTv = rootView.findViewById(id);
      if (pingLostPkgStatusTv == null) {
        break missingId;
      }

      id = R.id.ping_tv;
      TextView pingTv = rootView.findViewById(id);
      if (pingTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, even when all
      // three children were found.
      return new CustomViewPinngBinding((LinearLayout) rootView, netSpeedTv, pingLostPkgStatusTv,
          pingTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
