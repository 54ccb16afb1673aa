/*
 * Inflates the settings layout and binds six children: a back ImageView, a version TextView and
 * four RelativeLayout containers. inflate builds the tree and delegates to bind, and bind can also
 * wrap a root that already exists. bind checks the children in declaration order and stops at the
 * first absent one, so a returned binding never has a null field.
 */
package com.torrera.yuanshenmap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrera.yuanshenmap.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite the Tv suffix, this field and the other Tv fields except verTv are RelativeLayouts, so
   * they have no setText and any text belongs to their children.
   */
  @NonNull
  public final RelativeLayout emailTv;

  @NonNull
  public final ImageView navigateBack;

  @NonNull
  public final RelativeLayout qQunTv;

  @NonNull
  public final RelativeLayout secretTv;

  @NonNull
  public final RelativeLayout serviceTv;

  /**
   * verTv is the only Tv field that is actually a TextView.
   */
  @NonNull
  public final TextView verTv;

  private ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout emailTv,
      @NonNull ImageView navigateBack, @NonNull RelativeLayout qQunTv,
      @NonNull RelativeLayout secretTv, @NonNull RelativeLayout serviceTv,
      @NonNull TextView verTv) {
    this.rootView = rootView;
    this.emailTv = emailTv;
    this.navigateBack = navigateBack;
    this.qQunTv = qQunTv;
    this.secretTv = secretTv;
    this.serviceTv = serviceTv;
    this.verTv = verTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only provides layout params here; adding to it happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Holds whichever id was looked up last, so the thrown message names the first missing child.
    int id;
    missingId: {
      id = R.id.email_tv;
      RelativeLayout emailTv = rootView.findViewById(id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.navigate_back;
      ImageView navigateBack = rootView.findViewById(id);
      if (navigateBack == null) {
        break missingId;
      }

      // For example, if email_tv and navigate_back exist but q_qun_tv does not, the break leaves
      // id at R.id.q_qun_tv, and secret_tv, service_tv and ver_tv are never looked up.
      id = R.id.q_qun_tv;
      RelativeLayout qQunTv = rootView.findViewById(id);
      if (qQunTv == null) {
        break missingId;
      }

      id = R.id.secret_tv;
      RelativeLayout secretTv = rootView.findViewById(id);
      if (secretTv == null) {
        break missingId;
      }

      id = R.id.service_tv;
      RelativeLayout serviceTv = rootView.findViewById(id);
      if (serviceTv == null) {
        break missingId;
      }

      id = R.id.ver_tv;
      TextView verTv = rootView.findViewById(id);
      if (verTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after all six lookups have
      // succeeded.
      return new ActivitySettingBinding((RelativeLayout) rootView, emailTv, navigateBack, qQunTv,
          secretTv, serviceTv, verTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
