/*
 * Gives typed references to the views of the activity_edit_key layout so callers avoid repeated
 * lookups. Either inflate overload builds the layout and passes its root to bind. bind looks up
 * each required view by id and creates the instance only when all of them are present. Otherwise
 * it throws with the resource name of the first view it could not find. getRoot returns the
 * FrameLayout root, which is also exposed as parentFl.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.CloudKeyBoard;
import com.torrera.yuanshenmap.zennorio.view.key.keyboard.NumSymbolBoard;

public final class ActivityEditKeyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CloudKeyBoard cloudKeyBoard;

  @NonNull
  public final FrameLayout customKeyContent;

  @NonNull
  public final FrameLayout customMouseContent;

  @NonNull
  public final NumSymbolBoard numSymbolBoard;

  @NonNull
  public final FrameLayout parentFl;

  @NonNull
  public final Button testBtn;

  private ActivityEditKeyBinding(@NonNull FrameLayout rootView, @NonNull CloudKeyBoard cloudKeyBoard,
      @NonNull FrameLayout customKeyContent, @NonNull FrameLayout customMouseContent,
      @NonNull NumSymbolBoard numSymbolBoard, @NonNull FrameLayout parentFl,
      @NonNull Button testBtn) {
    this.rootView = rootView;
    this.cloudKeyBoard = cloudKeyBoard;
    this.customKeyContent = customKeyContent;
    this.customMouseContent = customMouseContent;
    this.numSymbolBoard = numSymbolBoard;
    this.parentFl = parentFl;
    this.testBtn = testBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params for that
    // parent without attaching, so bind always receives the layout's own root; attaching, when
    // requested, happens just below.
    View root = inflater.inflate(R.layout.activity_edit_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditKeyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the view that
    // failed; if cloud_key_board is found but custom_key_content is not, the exception names
    // custom_key_content.
    missingId: {
      id = R.id.cloud_key_board;
      CloudKeyBoard cloudKeyBoard = rootView.findViewById(id);
      if (cloudKeyBoard == null) {
        break missingId;
      }

      id = R.id.custom_key_content;
      FrameLayout customKeyContent = rootView.findViewById(id);
      if (customKeyContent == null) {
        break missingId;
      }

      id = R.id.custom_mouse_content;
      FrameLayout customMouseContent = rootView.findViewById(id);
      if (customMouseContent == null) {
        break missingId;
      }

      id = R.id.num_symbol_board;
      NumSymbolBoard numSymbolBoard = rootView.findViewById(id);
      if (numSymbolBoard == null) {
        break missingId;
      }

      // Not looked up: the root itself is used, so this view can never be missing, but the root
      // must be a FrameLayout or the cast throws.
      FrameLayout parentFl = (FrameLayout) rootView;

      id = R.id.test_btn;
      Button testBtn = rootView.findViewById(id);
      if (testBtn == null) {
        break missingId;
      }

      return new ActivityEditKeyBinding((FrameLayout) rootView, cloudKeyBoard, customKeyContent,
          customMouseContent, numSymbolBoard, parentFl, testBtn);
    }
    // Reached only through a break; it turns the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
