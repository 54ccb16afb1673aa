/*
 * Binds the custom_item_forum_header layout, a LinearLayout root holding one button-like TextView,
 * an icon and two text views, to typed final fields. The inflate overloads create the tree and
 * hand its root to bind. bind looks up the four ids in a fixed order and builds the instance only
 * when all of them exist; otherwise it throws for the first missing one.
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

public final class CustomItemForumHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btGotoForum;

  @NonNull
  public final ImageView ivForumIcon;

  @NonNull
  public final TextView tvForumDesc;

  @NonNull
  public final TextView tvForumName;

  /**
   * Only reachable through bind, which has checked every argument for null. The two TextView
   * parameters after ivForumIcon, description then name, must keep this order to match the call in
   * bind.
   */
  private CustomItemForumHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btGotoForum, @NonNull ImageView ivForumIcon, @NonNull TextView tvForumDesc,
      @NonNull TextView tvForumName) {
    this.rootView = rootView;
    this.btGotoForum = btGotoForum;
    this.ivForumIcon = ivForumIcon;
    this.tvForumDesc = tvForumDesc;
    this.tvForumName = tvForumName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomItemForumHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout_ attributes on the XML root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomItemForumHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the new root, not the parent, is returned. It then attaches it
    // by hand; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_item_forum_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomItemForumHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out with id still set. For example, if
    // tv_forum_desc is absent, the icon and button lookups succeed, id is left as
    // R.id.tv_forum_desc, and tv_forum_name is never checked.
    missingId: {
      id = R.id.bt_goto_forum;
      TextView btGotoForum = rootView.findViewById(id);
      if (btGotoForum == null) {
        break missingId;
      }

      id = R.id.iv_forum_icon;
      ImageView ivForumIcon = rootView.findViewById(id);
      if (ivForumIcon == null) {
        break missingId;
      }

      id = R.id.tv_forum_desc;
      TextView tvForumDesc = rootView.findViewById(id);
      if (tvForumDesc == null) {
        break missingId;
      }

      id = R.id.tv_forum_name;
      TextView tvForumName = rootView.findViewById(id);
      if (tvForumName == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout, even though all
      // four lookups passed.
      return new CustomItemForumHeaderBinding((LinearLayout) rootView, btGotoForum, ivForumIcon,
          tvForumDesc, tvForumName);
    }
    // Builds the message from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
