/*
 * Wraps the list_item_pop_view layout, giving callers its LinearLayout root and the
 * list_item_pop_tv text view. Inflating and binding an existing view both go through bind, so a
 * layout without that id fails the same way on either path.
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

@SuppressWarnings("unused")
public final class ListItemPopViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemPopTv;

  private ListItemPopViewBinding(@NonNull LinearLayout rootView, @NonNull TextView listItemPopTv) {
    this.rootView = rootView;
    this.listItemPopTv = listItemPopTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_pop_view, parent, false);
    // Attaching is a separate step from inflating, so the same call can return a detached view.
    // With attachToParent true, a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPopViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.list_item_pop_tv;
      TextView listItemPopTv = rootView.findViewById(id);
      if (listItemPopTv == null) {
        break missingId;
      }

      // Cast to LinearLayout; any other root type throws ClassCastException.
      return new ListItemPopViewBinding((LinearLayout) rootView, listItemPopTv);
    }
    // Reached only after the single lookup failed, so id here is always R.id.list_item_pop_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
