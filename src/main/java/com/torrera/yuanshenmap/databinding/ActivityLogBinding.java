/*
 * Gives typed references to the views of the activity_log layout, three buttons and a text view
 * under a LinearLayout root. inflate builds the layout and sends its root to bind. bind checks
 * each id in order and creates the instance only if every view is present. Otherwise it throws a
 * NullPointerException naming the first missing view.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class ActivityLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button chooseLog;

  @NonNull
  public final Button clearLogBtn;

  @NonNull
  public final Button exportLog;

  @NonNull
  public final TextView logText;

  private ActivityLogBinding(@NonNull LinearLayout rootView, @NonNull Button chooseLog,
      @NonNull Button clearLogBtn, @NonNull Button exportLog, @NonNull TextView logText) {
    this.rootView = rootView;
    this.chooseLog = chooseLog;
    this.clearLogBtn = clearLogBtn;
    this.exportLog = exportLog;
    this.logText = logText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only, and attaching is done afterwards so bind
    // always sees the layout root.
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup saves its id first, so if choose_log and clear_log_btn are found but export_log
    // is not, the exception reports export_log.
    missingId: {
      id = R.id.choose_log;
      Button chooseLog = rootView.findViewById(id);
      if (chooseLog == null) {
        break missingId;
      }

      id = R.id.clear_log_btn;
      Button clearLogBtn = rootView.findViewById(id);
      if (clearLogBtn == null) {
        break missingId;
      }

      id = R.id.export_log;
      Button exportLog = rootView.findViewById(id);
      if (exportLog == null) {
        break missingId;
      }

      id = R.id.log_text;
      TextView logText = rootView.findViewById(id);
      if (logText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; the three buttons share a type, so the
      // argument order decides which field gets which button.
      return new ActivityLogBinding((LinearLayout) rootView, chooseLog, clearLogBtn, exportLog,
          logText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
