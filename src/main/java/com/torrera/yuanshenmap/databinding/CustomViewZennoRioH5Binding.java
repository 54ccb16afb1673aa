/*
 * Binds the custom_view_cloud_game_h5 layout, rooted at a FrameLayout, to a LinearLayout
 * feed_back_ll and a WebViewCompat web_view. inflate passes the new tree to bind, which checks
 * both ids in that order and either constructs the binding or throws NullPointerException naming
 * the missing id.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;

public final class CustomViewZennoRioH5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout feedBackLl;

  @NonNull
  public final WebViewCompat webView;

  private CustomViewZennoRioH5Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout feedBackLl, @NonNull WebViewCompat webView) {
    this.rootView = rootView;
    this.feedBackLl = feedBackLl;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewZennoRioH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewZennoRioH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is custom_view_cloud_game_h5; attachment waits for the branch below
    // so that bind receives this layout's root.
    View root = inflater.inflate(R.layout.custom_view_cloud_game_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewZennoRioH5Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.feed_back_ll;
      LinearLayout feedBackLl = rootView.findViewById(id);
      if (feedBackLl == null) {
        break missingId;
      }

      id = R.id.web_view;
      // findViewById infers its return type from the assignment, so a web_view of another class in
      // the layout throws ClassCastException on this line rather than the missing-view error.
      WebViewCompat webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new CustomViewZennoRioH5Binding((FrameLayout) rootView, feedBackLl, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
