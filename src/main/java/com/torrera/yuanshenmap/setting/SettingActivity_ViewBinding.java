/*
 * ButterKnife binding for SettingActivity. It looks up each required view, casts it into the
 * activity's field and attaches a debounced click listener that forwards to the matching handler
 * method. References to the clicked views are kept so unbind can detach their listeners.
 * Construction must happen after the layout is set, and unbind may run only once.
 */
package com.torrera.yuanshenmap.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View navigateBackClick;
  private View qQunTvClick;
  private View emailTvClick;
  private View serviceTvClick;
  private View secretTvClick;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root to search, so any view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.navigate_back, "field 'navigateBack' and method 'onViewClicked'");
    target.navigateBack = Utils.castView(view, R.id.navigate_back, "field 'navigateBack'", ImageView.class);
    navigateBackClick = view;
    // The listener is debounced, so repeated taps in quick succession do not call the handler
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The version text has no click handler, so only its field is set and no view reference is
    // kept.
    target.verTv = Utils.findRequiredViewAsType(source, R.id.ver_tv, "field 'verTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.q_qun_tv, "field 'qQunTv' and method 'onQQunTvClicked'");
    target.qQunTv = Utils.castView(view, R.id.q_qun_tv, "field 'qQunTv'", RelativeLayout.class);
    qQunTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQunTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_tv, "field 'emailTv' and method 'onEmailTvClicked'");
    target.emailTv = Utils.castView(view, R.id.email_tv, "field 'emailTv'", RelativeLayout.class);
    emailTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.service_tv, "field 'serviceTv' and method 'onServiceTvClicked'");
    target.serviceTv = Utils.castView(view, R.id.service_tv, "field 'serviceTv'", RelativeLayout.class);
    serviceTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServiceTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_tv, "field 'secretTv' and method 'onSecretTvClicked'");
    target.secretTv = Utils.castView(view, R.id.secret_tv, "field 'secretTv'", RelativeLayout.class);
    secretTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecretTvClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so afterwards the binding holds no activity reference.
    this.target = null;

    target.navigateBack = null;
    target.verTv = null;
    target.qQunTv = null;
    target.emailTv = null;
    target.serviceTv = null;
    target.secretTv = null;

    // Listeners are detached as well as the references cleared, so the views no longer call back
    // into the activity.
    navigateBackClick.setOnClickListener(null);
    navigateBackClick = null;
    qQunTvClick.setOnClickListener(null);
    qQunTvClick = null;
    emailTvClick.setOnClickListener(null);
    emailTvClick = null;
    serviceTvClick.setOnClickListener(null);
    serviceTvClick = null;
    secretTvClick.setOnClickListener(null);
    secretTvClick = null;
  }
}
