/*
 * Inflates the change-key configuration layout and binds three pairs of children: two
 * LinearLayouts, two RangeSelectedView ranges and two EditTexts, each pair split into 1p and 2p
 * members or into a text-size and a view range. inflate builds the tree and delegates to bind,
 * which checks the six ids in order and throws a NullPointerException naming the first missing
 * one. A returned binding therefore holds all six views, none null.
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

public final class ConfigChangeKeyBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout changKey1pShowLl;

  @NonNull
  public final LinearLayout changKey2pShowLl;

  /**
   * Both range fields share the type RangeSelectedView, so bind tells them apart only by id; if
   * the layout swaps the two ids, the fields swap without any error.
   */
  @NonNull
  public final RangeSelectedView changeKeyTextSizeRange;

  @NonNull
  public final RangeSelectedView changeKeyViewRange;

  /**
   * The two EditTexts also share a type and are matched only by id, like the range views.
   */
  @NonNull
  public final EditText changkey1pEt;

  @NonNull
  public final EditText changkey2pEt;

  private ConfigChangeKeyBtnBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout changKey1pShowLl, @NonNull LinearLayout changKey2pShowLl,
      @NonNull RangeSelectedView changeKeyTextSizeRange,
      @NonNull RangeSelectedView changeKeyViewRange, @NonNull EditText changkey1pEt,
      @NonNull EditText changkey2pEt) {
    this.rootView = rootView;
    this.changKey1pShowLl = changKey1pShowLl;
    this.changKey2pShowLl = changKey2pShowLl;
    this.changeKeyTextSizeRange = changeKeyTextSizeRange;
    this.changeKeyViewRange = changeKeyViewRange;
    this.changkey1pEt = changkey1pEt;
    this.changkey2pEt = changkey2pEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigChangeKeyBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigChangeKeyBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done next and fails on a null parent.
    View root = inflater.inflate(R.layout.config_change_key_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigChangeKeyBtnBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so the break carries the first missing child's id to the
    // message below.
    missingId: {
      id = R.id.chang_key_1p_show_ll;
      LinearLayout changKey1pShowLl = rootView.findViewById(id);
      if (changKey1pShowLl == null) {
        break missingId;
      }

      id = R.id.chang_key_2p_show_ll;
      LinearLayout changKey2pShowLl = rootView.findViewById(id);
      if (changKey2pShowLl == null) {
        break missingId;
      }

      // For example, if both LinearLayouts are found but change_key_text_size_range is missing,
      // the break leaves id at that range's id and the remaining three lookups never run.
      id = R.id.change_key_text_size_range;
      RangeSelectedView changeKeyTextSizeRange = rootView.findViewById(id);
      if (changeKeyTextSizeRange == null) {
        break missingId;
      }

      id = R.id.change_key_view_range;
      RangeSelectedView changeKeyViewRange = rootView.findViewById(id);
      if (changeKeyViewRange == null) {
        break missingId;
      }

      id = R.id.changkey_1p_et;
      EditText changkey1pEt = rootView.findViewById(id);
      if (changkey1pEt == null) {
        break missingId;
      }

      id = R.id.changkey_2p_et;
      EditText changkey2pEt = rootView.findViewById(id);
      if (changkey2pEt == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after every child was found.
      return new ConfigChangeKeyBtnBinding((LinearLayout) rootView, changKey1pShowLl,
          changKey2pShowLl, changeKeyTextSizeRange, changeKeyViewRange, changkey1pEt, changkey2pEt);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
