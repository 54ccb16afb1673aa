/*
 * Binds the config_mouse layout, resolving seven required children under a LinearLayout root: a
 * TagInvertSeView, a TagSelectedView, three RangeSelectedView controls, an EditText and a
 * LinearLayout container. inflate creates the view tree detached, optionally attaches it to
 * parent, then passes the root to bind. bind checks the children in declaration order and builds
 * the binding only when every one is present; otherwise it throws a NullPointerException naming
 * the first missing resource. Fields are final, so one binding always refers to the same views.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.RangeSelectedView;
import com.torrera.yuanshenmap.zennorio.view.key.TagInvertSeView;
import com.torrera.yuanshenmap.zennorio.view.key.TagSelectedView;

public final class ConfigMouseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TagInvertSeView mouseControlTypeView;

  @NonNull
  public final TagSelectedView mouseTypeTagView;

  @NonNull
  public final RangeSelectedView mouseViewRotateRange;

  @NonNull
  public final EditText mouseViewShowEt;

  @NonNull
  public final LinearLayout mouseViewShowTextLl;

  @NonNull
  public final RangeSelectedView mouseViewTextRange;

  @NonNull
  public final RangeSelectedView mouseViewWidgetRange;

  /**
   * Private so that every instance comes from bind, after each of the seven views was checked for
   * null.
   */
  private ConfigMouseBinding(@NonNull LinearLayout rootView,
      @NonNull TagInvertSeView mouseControlTypeView, @NonNull TagSelectedView mouseTypeTagView,
      @NonNull RangeSelectedView mouseViewRotateRange, @NonNull EditText mouseViewShowEt,
      @NonNull LinearLayout mouseViewShowTextLl, @NonNull RangeSelectedView mouseViewTextRange,
      @NonNull RangeSelectedView mouseViewWidgetRange) {
    this.rootView = rootView;
    this.mouseControlTypeView = mouseControlTypeView;
    this.mouseTypeTagView = mouseTypeTagView;
    this.mouseViewRotateRange = mouseViewRotateRange;
    this.mouseViewShowEt = mouseViewShowEt;
    this.mouseViewShowTextLl = mouseViewShowTextLl;
    this.mouseViewTextRange = mouseViewTextRange;
    this.mouseViewWidgetRange = mouseViewWidgetRange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigMouseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so no layout parameters are taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigMouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's root view; attaching is done manually
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.config_mouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigMouseBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the first view that was not
    // found.
    missingId: {
      id = R.id.mouse_control_type_view;
      // The variable's type drives findViewById's generic cast, so a view of another class under
      // this ID throws ClassCastException rather than reaching the null check.
      TagInvertSeView mouseControlTypeView = rootView.findViewById(id);
      if (mouseControlTypeView == null) {
        break missingId;
      }

      id = R.id.mouse_type_tag_view;
      TagSelectedView mouseTypeTagView = rootView.findViewById(id);
      if (mouseTypeTagView == null) {
        break missingId;
      }

      id = R.id.mouse_view_rotate_range;
      RangeSelectedView mouseViewRotateRange = rootView.findViewById(id);
      if (mouseViewRotateRange == null) {
        break missingId;
      }

      id = R.id.mouse_view_show_et;
      EditText mouseViewShowEt = rootView.findViewById(id);
      if (mouseViewShowEt == null) {
        break missingId;
      }

      id = R.id.mouse_view_show_text_ll;
      LinearLayout mouseViewShowTextLl = rootView.findViewById(id);
      if (mouseViewShowTextLl == null) {
        break missingId;
      }

      id = R.id.mouse_view_text_range;
      RangeSelectedView mouseViewTextRange = rootView.findViewById(id);
      if (mouseViewTextRange == null) {
        break missingId;
      }

      id = R.id.mouse_view_widget_range;
      RangeSelectedView mouseViewWidgetRange = rootView.findViewById(id);
      if (mouseViewWidgetRange == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast assumes the bound root is a
      // LinearLayout.
      return new ConfigMouseBinding((LinearLayout) rootView, mouseControlTypeView, mouseTypeTagView,
          mouseViewRotateRange, mouseViewShowEt, mouseViewShowTextLl, mouseViewTextRange,
          mouseViewWidgetRange);
    }
    // For example, if mouse_view_text_range is missing, the five earlier checks pass and the
    // message names that resource while mouse_view_widget_range is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
