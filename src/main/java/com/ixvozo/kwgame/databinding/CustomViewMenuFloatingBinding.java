/*
 * Binds the custom_view_menu_floating layout to a holder that exposes eight LinearLayouts under a
 * FrameLayout root: exit, feedback, floating view, forum, hide, menu, more and space manager.
 * inflate builds the view without letting the inflater attach it, adds it to the parent by hand
 * when requested, and always finishes in bind. bind looks up each child by id in a fixed order and
 * stops at the first one that is missing.
 */
package com.ixvozo.kwgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvozo.kwgame.R;

public final class CustomViewMenuFloatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout exitLl;

  @NonNull
  public final LinearLayout feedBackLl;

  @NonNull
  public final LinearLayout floatingView;

  @NonNull
  public final LinearLayout forumLl;

  @NonNull
  public final LinearLayout hideLl;

  @NonNull
  public final LinearLayout menuLl;

  @NonNull
  public final LinearLayout moreLl;

  @NonNull
  public final LinearLayout spaceManagerLl;

  /**
   * Private, so instances come only from bind, which passes non-null views for every field.
   */
  private CustomViewMenuFloatingBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout exitLl, @NonNull LinearLayout feedBackLl,
      @NonNull LinearLayout floatingView, @NonNull LinearLayout forumLl,
      @NonNull LinearLayout hideLl, @NonNull LinearLayout menuLl, @NonNull LinearLayout moreLl,
      @NonNull LinearLayout spaceManagerLl) {
    this.rootView = rootView;
    this.exitLl = exitLl;
    this.feedBackLl = feedBackLl;
    this.floatingView = floatingView;
    this.forumLl = forumLl;
    this.hideLl = hideLl;
    this.menuLl = menuLl;
    this.moreLl = moreLl;
    this.spaceManagerLl = spaceManagerLl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewMenuFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewMenuFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_menu_floating, parent, false);
    // When attachToParent is true the parent must be non-null; inflation always passed false, so
    // this is the only attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewMenuFloatingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it holds the identifier of the first view
    // that was not found.
    missingId: {
      // Views are checked in this order: exit, feedback, floating, forum, hide, menu, more, space
      // manager. If both exit_ll and menu_ll are absent, only exit_ll is reported.
      id = R.id.exit_ll;
      LinearLayout exitLl = rootView.findViewById(id);
      if (exitLl == null) {
        break missingId;
      }

      id = R.id.feed_back_ll;
      LinearLayout feedBackLl = rootView.findViewById(id);
      if (feedBackLl == null) {
        break missingId;
      }

      id = R.id.floating_view;
      LinearLayout floatingView = rootView.findViewById(id);
      if (floatingView == null) {
        break missingId;
      }

      id = R.id.forum_ll;
      LinearLayout forumLl = rootView.findViewById(id);
      if (forumLl == null) {
        break missingId;
      }

      id = R.id.hide_ll;
      LinearLayout hideLl = rootView.findViewById(id);
      if (hideLl == null) {
        break missingId;
      }

      id = R.id.menu_ll;
      LinearLayout menuLl = rootView.findViewById(id);
      if (menuLl == null) {
        break missingId;
      }

      id = R.id.more_ll;
      LinearLayout moreLl = rootView.findViewById(id);
      if (moreLl == null) {
        break missingId;
      }

      id = R.id.space_manager_ll;
      LinearLayout spaceManagerLl = rootView.findViewById(id);
      if (spaceManagerLl == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new CustomViewMenuFloatingBinding((FrameLayout) rootView, exitLl, feedBackLl,
          floatingView, forumLl, hideLl, menuLl, moreLl, spaceManagerLl);
    }
    // Turns the failing id into its full resource name, so the NullPointerException names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
