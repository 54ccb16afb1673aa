/*
 * Gives typed access to the views of the config_mouse_wheel_edit layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, and a caller that already holds an inflated
 * root can call bind directly. bind looks up seven child views by id in a fixed order and hands
 * them, with the root, to the private constructor. As a result, every field of a returned instance
 * is set once and is non-null. When a lookup finds nothing, no instance is built and a
 * NullPointerException names the first missing id.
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

/**
 * The constructor is private, so bind is the only way to get an instance. Child views are reached
 * through the public final fields and the root through getRoot.
 */
public final class ConfigMouseWheelEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TagSelectedView mouseWheelTypeTagView;

  @NonNull
  public final RangeSelectedView mouseWheelViewRotateRange;

  @NonNull
  public final EditText mouseWheelViewShowEt;

  @NonNull
  public final LinearLayout mouseWheelViewShowTextLl;

  @NonNull
  public final RangeSelectedView mouseWheelViewTextRange;

  @NonNull
  public final RangeSelectedView mouseWheelViewWidgetRange;

  @NonNull
  public final TagInvertSeView mouseWhellControlTypeView;

  /**
   * Stores the views exactly as bind found them, with no checks of its own, because bind has
   * already left through the error path on any null.
   */
  private ConfigMouseWheelEditBinding(@NonNull LinearLayout rootView,
      @NonNull TagSelectedView mouseWheelTypeTagView,
      @NonNull RangeSelectedView mouseWheelViewRotateRange, @NonNull EditText mouseWheelViewShowEt,
      @NonNull LinearLayout mouseWheelViewShowTextLl,
      @NonNull RangeSelectedView mouseWheelViewTextRange,
      @NonNull RangeSelectedView mouseWheelViewWidgetRange,
      @NonNull TagInvertSeView mouseWhellControlTypeView) {
    this.rootView = rootView;
    this.mouseWheelTypeTagView = mouseWheelTypeTagView;
    this.mouseWheelViewRotateRange = mouseWheelViewRotateRange;
    this.mouseWheelViewShowEt = mouseWheelViewShowEt;
    this.mouseWheelViewShowTextLl = mouseWheelViewShowTextLl;
    this.mouseWheelViewTextRange = mouseWheelViewTextRange;
    this.mouseWheelViewWidgetRange = mouseWheelViewWidgetRange;
    this.mouseWhellControlTypeView = mouseWhellControlTypeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast from its argument. This is the view a caller adds to
    // a hierarchy or sets as content.
    return rootView;
  }

  @NonNull
  public static ConfigMouseWheelEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching. The root therefore gets no layout parameters
    // from a parent until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigMouseWheelEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent still supplies the root's layout
    // parameters but the root is not added. Inflating with attachToRoot true would return the
    // parent instead of the layout root, which bind needs.
    View root = inflater.inflate(R.layout.config_mouse_wheel_edit, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException on this call, so parent
      // is required whenever attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigMouseWheelEditBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any null lookup below leaves this block through break, which skips the constructor call. id
    // then still holds the failed id for the lookup after the block.
    missingId: {
      id = R.id.mouse_wheel_type_tag_view;
      // findViewById searches rootView and its descendants. The cast throws ClassCastException if
      // the id belongs to a view of another type.
      TagSelectedView mouseWheelTypeTagView = (TagSelectedView) rootView.findViewById(id);
      if (mouseWheelTypeTagView == null) {
        break missingId;
      }

      id = R.id.mouse_wheel_view_rotate_range;
      RangeSelectedView mouseWheelViewRotateRange = (RangeSelectedView) rootView.findViewById(id);
      if (mouseWheelViewRotateRange == null) {
        break missingId;
      }

      id = R.id.mouse_wheel_view_show_et;
      EditText mouseWheelViewShowEt = (EditText) rootView.findViewById(id);
      if (mouseWheelViewShowEt == null) {
        break missingId;
      }

      id = R.id.mouse_wheel_view_show_text_ll;
      LinearLayout mouseWheelViewShowTextLl = (LinearLayout) rootView.findViewById(id);
      if (mouseWheelViewShowTextLl == null) {
        break missingId;
      }

      id = R.id.mouse_wheel_view_text_range;
      RangeSelectedView mouseWheelViewTextRange = (RangeSelectedView) rootView.findViewById(id);
      if (mouseWheelViewTextRange == null) {
        break missingId;
      }

      id = R.id.mouse_wheel_view_widget_range;
      RangeSelectedView mouseWheelViewWidgetRange = (RangeSelectedView) rootView.findViewById(id);
      if (mouseWheelViewWidgetRange == null) {
        break missingId;
      }

      id = R.id.mouse_whell_control_type_view;
      TagInvertSeView mouseWhellControlTypeView = (TagInvertSeView) rootView.findViewById(id);
      if (mouseWhellControlTypeView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast of rootView throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ConfigMouseWheelEditBinding((LinearLayout) rootView, mouseWheelTypeTagView,
          mouseWheelViewRotateRange, mouseWheelViewShowEt, mouseWheelViewShowTextLl,
          mouseWheelViewTextRange, mouseWheelViewWidgetRange, mouseWhellControlTypeView);
    }
    // getResourceName gives the package:type/entry form of the id. For example, if only
    // mouse_wheel_view_rotate_range is absent, the first lookup passes, the second breaks, and the
    // message ends in :id/mouse_wheel_view_rotate_range.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
