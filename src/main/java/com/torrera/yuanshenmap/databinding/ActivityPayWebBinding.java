/*
 * Inflates the pay web layout and binds its single web view next to the LinearLayout root. inflate
 * builds the tree and delegates to bind, which throws a NullPointerException naming the id if the
 * web view is absent.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;

public final class ActivityPayWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebViewCompat webView;

  private ActivityPayWebBinding(@NonNull LinearLayout rootView, @NonNull WebViewCompat webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attaching is done in the next step, and a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_pay_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a failure message can only name web_view.
      id = R.id.web_view;
      WebViewCompat webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityPayWebBinding((LinearLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
