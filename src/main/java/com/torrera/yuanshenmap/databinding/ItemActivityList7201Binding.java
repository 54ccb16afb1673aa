/*
 * Binds the item_activity_list_7201 layout: a LinearLayout root holding a text, a rounded image
 * and a title, each found by id in bind. The inflate overloads build the tree and pass it to bind,
 * which throws NullPointerException naming the first missing id.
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
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemActivityList7201Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityContent;

  @NonNull
  public final RoundedImageView activityIcon;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final LinearLayout llContainer;

  private ItemActivityList7201Binding(@NonNull LinearLayout rootView,
      @NonNull TextView activityContent, @NonNull RoundedImageView activityIcon,
      @NonNull TextView activityTitle, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.activityIcon = activityIcon;
    this.activityTitle = activityTitle;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityList7201Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityList7201Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching happens below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_activity_list_7201, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityList7201Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is content, icon, title; if both icon and title are absent, the message names
    // only activity_icon.
    missingId: {
      id = R.id.activity_content;
      TextView activityContent = rootView.findViewById(id);
      if (activityContent == null) {
        break missingId;
      }

      id = R.id.activity_icon;
      RoundedImageView activityIcon = rootView.findViewById(id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.activity_title;
      TextView activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      // llContainer is the root itself, not a looked-up child, so it and getRoot() return the same
      // object and it can never be reported missing.
      LinearLayout llContainer = (LinearLayout) rootView;

      return new ItemActivityList7201Binding((LinearLayout) rootView, activityContent,
          activityIcon, activityTitle, llContainer);
    }
    // Only reached by a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
