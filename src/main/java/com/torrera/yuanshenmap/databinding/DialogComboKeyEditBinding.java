/*
 * Holds typed references to the views of the dialog_combo_key_edit layout, so callers avoid
 * repeated findViewById lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up each required child by id and returns a fully populated instance, or
 * throws a NullPointerException naming the first id it could not find. An instance holds nothing
 * but final view references, so it stays valid for as long as the inflated tree it was bound to.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class DialogComboKeyEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtDelay;

  @NonNull
  public final EditText edtDuration;

  /**
   * Unlike the other fields, this one is not looked up by id: bind assigns the root view itself,
   * so it refers to the same object as rootView.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvKeyName;

  @NonNull
  public final TextView tvSave;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument against null.
   */
  private DialogComboKeyEditBinding(@NonNull LinearLayout rootView, @NonNull EditText edtDelay,
      @NonNull EditText edtDuration, @NonNull LinearLayout llContainer, @NonNull TextView tvDelete,
      @NonNull TextView tvKeyName, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.edtDelay = edtDelay;
    this.edtDuration = edtDuration;
    this.llContainer = llContainer;
    this.tvDelete = tvDelete;
    this.tvKeyName = tvKeyName;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogComboKeyEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogComboKeyEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent. The parent is still passed so its layout params are applied to the root, and the
    // attach is done by hand below. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_combo_key_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogComboKeyEditBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Views are checked in a fixed order. For example, if edt_delay exists but edt_duration does
    // not, the block is left with id holding R.id.edt_duration, and that name goes into the
    // exception.
    missingId: {
      id = R.id.edt_delay;
      EditText edtDelay = rootView.findViewById(id);
      if (edtDelay == null) {
        break missingId;
      }

      id = R.id.edt_duration;
      EditText edtDuration = rootView.findViewById(id);
      if (edtDuration == null) {
        break missingId;
      }

      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_key_name;
      TextView tvKeyName = rootView.findViewById(id);
      if (tvKeyName == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree whose root is another type throws
      // ClassCastException instead of the missing-view error.
      return new DialogComboKeyEditBinding((LinearLayout) rootView, edtDelay, edtDuration,
          llContainer, tvDelete, tvKeyName, tvSave);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
