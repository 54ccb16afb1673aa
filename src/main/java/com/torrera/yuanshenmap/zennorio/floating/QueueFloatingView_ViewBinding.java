/*
 * Looks up each bound view of a QueueFloatingView by id under a source view, assigns it to the
 * matching field, and nulls those fields again on unbind. findRequiredViewAsType fails when an id
 * is missing or its view has another class, so the layout must hold all seven views with these
 * types.
 */
package com.torrera.yuanshenmap.zennorio.floating;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class QueueFloatingView_ViewBinding implements Unbinder {
  private QueueFloatingView target;

  /**
   * The target serves as its own source, so the ids are searched in the view's own tree.
   */
  public QueueFloatingView_ViewBinding(QueueFloatingView target) {
    this(target, target);
  }

  public QueueFloatingView_ViewBinding(QueueFloatingView target, View source) {
    this.target = target;

    target.closeBtn = Utils
            .findRequiredViewAsType(source, R.id.queue_close_btn, "field 'closeBtn'", RelativeLayout.class);
    target.floatingView = Utils
            .findRequiredViewAsType(source, R.id.floating_view, "field 'floatingView'", LinearLayout.class);
    target.queueTv = Utils
            .findRequiredViewAsType(source, R.id.queue_floating_tv, "field 'queueTv'", TextView.class);
    target.floatingIv = Utils
            .findRequiredViewAsType(source, R.id.queue_floating_iv, "field 'floatingIv'", RoundedImageView.class);
    target.cloudQueueIv = Utils
            .findRequiredViewAsType(source, R.id.cloud_queue_iv, "field 'cloudQueueIv'", RoundedImageView.class);
    target.cloudQueueNumTv = Utils
            .findRequiredViewAsType(source, R.id.cloud_queue_num_tv, "field 'cloudQueueNumTv'", TextView.class);
    target.cloudFloatingStyle = Utils
            .findRequiredViewAsType(source, R.id.cloud_floating_style, "field 'cloudFloatingStyle'", RelativeLayout.class);
  }

  /**
   * target is cleared first, so a second unbind throws instead of running again; the fields are
   * then nulled so the view no longer references its children.
   */
  @Override
  public void unbind() {
    QueueFloatingView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.closeBtn = null;
    target.floatingView = null;
    target.queueTv = null;
    target.floatingIv = null;
    target.cloudQueueIv = null;
    target.cloudQueueNumTv = null;
    target.cloudFloatingStyle = null;
  }
}
