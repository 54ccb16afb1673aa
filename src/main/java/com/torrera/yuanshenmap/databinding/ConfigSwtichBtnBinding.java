/*
 * Binds the config_swtich_btn layout, whose root is a LinearLayout, to two EditText fields and a
 * SwitchLeftTextView. The inflate overloads inflate the layout, add it to a parent only on
 * request, and pass the root to bind. bind checks the three ids in order, either builds the
 * binding or throws a NullPointerException naming the first missing id.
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
import com.torrera.yuanshenmap.zennorio.view.key.SwitchLeftTextView;

/**
 * Created only by bind through the private constructor. Its fields stay fixed to one root for the
 * life of the instance.
 */
public final class ConfigSwtichBtnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText closeTextEt;

  @NonNull
  public final EditText openTextEt;

  @NonNull
  public final SwitchLeftTextView switchLeftTextView;

  private ConfigSwtichBtnBinding(@NonNull LinearLayout rootView, @NonNull EditText closeTextEt,
      @NonNull EditText openTextEt, @NonNull SwitchLeftTextView switchLeftTextView) {
    this.rootView = rootView;
    this.closeTextEt = closeTextEt;
    this.openTextEt = openTextEt;
    this.switchLeftTextView = switchLeftTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root LinearLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static ConfigSwtichBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigSwtichBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root even when attaching. parent, if not null,
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.config_swtich_btn, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigSwtichBtnBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still set to it. For example, if close_text_et is found but
    // open_text_et is not, switch_left_text_view is never looked up.
    missingId: {
      id = R.id.close_text_et;
      EditText closeTextEt = (EditText) rootView.findViewById(id);
      if (closeTextEt == null) {
        break missingId;
      }

      id = R.id.open_text_et;
      EditText openTextEt = (EditText) rootView.findViewById(id);
      if (openTextEt == null) {
        break missingId;
      }

      id = R.id.switch_left_text_view;
      SwitchLeftTextView switchLeftTextView = (SwitchLeftTextView) rootView.findViewById(id);
      if (switchLeftTextView == null) {
        break missingId;
      }

      // Reached only when all three views exist. The cast requires the layout root to be a
      // LinearLayout.
      return new ConfigSwtichBtnBinding((LinearLayout) rootView, closeTextEt, openTextEt,
          switchLeftTextView);
    }
    // Produces package:type/entry for the failed id. In the example above, the message ends in
    // :id/open_text_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
