/*
 * Inflates the main screen layout and binds its web view, start image and switch button to final
 * fields, so callers reach each child without repeated lookups. Callers either use inflate, which
 * builds the view tree and hands its root to bind, or call bind directly on a root that was
 * already inflated. bind looks up each required child in a fixed order and throws on the first one
 * it cannot find, so a binding that is returned always holds non-null views.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.lib.view.WebViewCompat;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.view.SwitchButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebViewCompat myWebView;

  @NonNull
  public final ImageView startGame;

  @NonNull
  public final SwitchButton switchBtn;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull WebViewCompat myWebView,
      @NonNull ImageView startGame, @NonNull SwitchButton switchBtn) {
    this.rootView = rootView;
    this.myWebView = myWebView;
    this.startGame = startGame;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while attaching happens
    // explicitly below, so parent must be non-null whenever attachToParent is true or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null the break leaves id
    // holding that view's resource id for the error message.
    missingId: {
      id = R.id.my_web_view;
      WebViewCompat myWebView = rootView.findViewById(id);
      if (myWebView == null) {
        break missingId;
      }

      id = R.id.start_game;
      ImageView startGame = rootView.findViewById(id);
      if (startGame == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      SwitchButton switchBtn = rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, otherwise this cast throws ClassCastException
      // even though every child was found.
      return new ActivityMainBinding((RelativeLayout) rootView, myWebView, startGame, switchBtn);
    }
    // For example, if my_web_view is found but start_game is not, id still equals R.id.start_game
    // here and the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
