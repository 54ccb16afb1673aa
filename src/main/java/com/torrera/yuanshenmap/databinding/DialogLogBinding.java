/*
 * Binds the dialog_log layout to typed references: inflate builds the view tree, and bind looks up
 * the single ListView by id and wraps it with the LinearLayout root. Callers use getRoot as the
 * dialog content and listView for the rows.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class DialogLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  private DialogLogBinding(@NonNull LinearLayout rootView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets the parent supply layout params, while attaching is done
    // separately below. The parent is therefore needed only when attachToParent is true, where a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ListView listView = (ListView) rootView.findViewById(R.id.list_view);
      if (listView == null) {
        id = R.id.list_view;
        break missingId;
      }

      return new DialogLogBinding((LinearLayout) rootView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
