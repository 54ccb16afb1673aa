/*
 * Assigns the four view fields of a CloudInfoDetailItem from views found by id in a source view,
 * and clears them again on unbind. The one-argument constructor uses the item itself as the source
 * view.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class CloudInfoDetailItem_ViewBinding implements Unbinder {
  private CloudInfoDetailItem target;

  @UiThread
  public CloudInfoDetailItem_ViewBinding(CloudInfoDetailItem target) {
    this(target, target);
  }

  @UiThread
  public CloudInfoDetailItem_ViewBinding(CloudInfoDetailItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the message
    // names the field that failed.
    target.itemRecyclerView = Utils.findRequiredViewAsType(source, R.id.cloud_info_detail_recycler_view, "field 'itemRecyclerView'", RecyclerView.class);
    target.exitGameLl = Utils.findRequiredViewAsType(source, R.id.exit_game_ll, "field 'exitGameLl'", LinearLayout.class);
    target.openTiny = Utils.findRequiredViewAsType(source, R.id.open_tiny, "field 'openTiny'", LinearLayout.class);
    target.infoDetailItemRl = Utils.findRequiredViewAsType(source, R.id.info_detail_item_rl, "field 'infoDetailItemRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudInfoDetailItem target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemRecyclerView = null;
    target.exitGameLl = null;
    target.openTiny = null;
    target.infoDetailItemRl = null;
  }
}
