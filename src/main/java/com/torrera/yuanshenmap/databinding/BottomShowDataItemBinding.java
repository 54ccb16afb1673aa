/*
 * Inflates the bottom data item layout and binds six children: a RoundedImageView icon, a name
 * TextView, a type ImageView, two plain Views on the left and right, and a start play TextView.
 * inflate builds the tree and delegates to bind, and bind can also wrap a root that already
 * exists. bind resolves the children in declaration order and throws with the first missing id, so
 * a returned binding never holds null.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class BottomShowDataItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView gameIcon;

  @NonNull
  public final TextView gameNameTv;

  @NonNull
  public final ImageView iconTypeIv;

  /**
   * Typed as a plain View, like rightView, so any widget with this id satisfies bind without a
   * cast failure.
   */
  @NonNull
  public final View leftView;

  @NonNull
  public final View rightView;

  @NonNull
  public final TextView startPlayTv;

  private BottomShowDataItemBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView gameIcon, @NonNull TextView gameNameTv,
      @NonNull ImageView iconTypeIv, @NonNull View leftView, @NonNull View rightView,
      @NonNull TextView startPlayTv) {
    this.rootView = rootView;
    this.gameIcon = gameIcon;
    this.gameNameTv = gameNameTv;
    this.iconTypeIv = iconTypeIv;
    this.leftView = leftView;
    this.rightView = rightView;
    this.startPlayTv = startPlayTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomShowDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomShowDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; with attachToParent true it must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.bottom_show_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomShowDataItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.game_icon;
      // The icon must be a RoundedImageView from the rounded image view library, otherwise the
      // generic findViewById throws ClassCastException instead of returning null.
      RoundedImageView gameIcon = rootView.findViewById(id);
      if (gameIcon == null) {
        break missingId;
      }

      id = R.id.game_name_tv;
      TextView gameNameTv = rootView.findViewById(id);
      if (gameNameTv == null) {
        break missingId;
      }

      id = R.id.icon_type_iv;
      ImageView iconTypeIv = rootView.findViewById(id);
      if (iconTypeIv == null) {
        break missingId;
      }

      // A view of any type with this id passes, so only its absence can fail here.
      id = R.id.left_view;
      View leftView = rootView.findViewById(id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right_view;
      View rightView = rootView.findViewById(id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.start_play_tv;
      TextView startPlayTv = rootView.findViewById(id);
      if (startPlayTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws after all six lookups succeed.
      return new BottomShowDataItemBinding((LinearLayout) rootView, gameIcon, gameNameTv, iconTypeIv,
          leftView, rightView, startPlayTv);
    }
    // For example, if left_view is missing, id is R.id.left_view here and right_view and
    // start_play_tv were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
