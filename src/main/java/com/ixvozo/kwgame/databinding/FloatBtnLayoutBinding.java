/*
 * Gives typed access to the views of float_btn_layout, whose root is a LinearLayout holding exit
 * and feedback text views, a logo image and a nested menu layout. The inflate overloads build the
 * tree and hand it to bind. bind finds each child by id in a fixed order and either returns a
 * binding holding all four or throws, naming the first id not found.
 */
package com.ixvozo.kwgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvozo.kwgame.R;

/**
 * 该文件是自动生成的，请勿修改
 * 原始文件 layout/float_btn_layout.xml
 */
public final class FloatBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnExit;

  @NonNull
  public final TextView btnFeedback;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout menu;

  private FloatBtnLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView btnExit,
      @NonNull TextView btnFeedback, @NonNull ImageView logo, @NonNull LinearLayout menu) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnFeedback = btnFeedback;
    this.logo = logo;
    this.menu = menu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatBtnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and calling addView afterwards keeps the returned root equal to
    // the layout's root, which bind casts to LinearLayout; when attachToParent is true the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.float_btn_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatBtnLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order exit, feedback, logo, menu; if both logo and menu were absent, only
    // the logo's resource name would appear in the message.
    missingId: {
      id = R.id.btn_exit;
      TextView btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      TextView btnFeedback = rootView.findViewById(id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      return new FloatBtnLayoutBinding((LinearLayout) rootView, btnExit, btnFeedback, logo, menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
