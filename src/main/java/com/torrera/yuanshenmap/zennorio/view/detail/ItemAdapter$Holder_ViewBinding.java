/*
 * Binds the four views of an ItemAdapter row holder. The constructor looks each view up by id
 * under the row's root view and stores it in the holder's field, and unbind clears those fields so
 * the holder no longer references its views.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrera.yuanshenmap.R;

public class ItemAdapter$Holder_ViewBinding implements Unbinder {
    private ItemAdapter.Holder target;

    public ItemAdapter$Holder_ViewBinding(ItemAdapter.Holder target, View source) {
        this.target = target;

        target.containerLl = Utils.findRequiredViewAsType(source, R.id.item_container_ll, "field 'containerLl'", LinearLayout.class);
        target.itemIv = Utils.findRequiredViewAsType(source, R.id.item_iv, "field 'itemIv'", ImageView.class);
        target.itemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'itemTv'", TextView.class);
        target.strategyTagTv = Utils.findRequiredViewAsType(source, R.id.strategy_tag_tv, "field 'strategyTagTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemAdapter.Holder target = this.target;
        // Unbinding twice throws, because the first call nulls target. The local copy lets the
        // fields still be cleared after that reset.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerLl = null;
        target.itemIv = null;
        target.itemTv = null;
        target.strategyTagTv = null;
    }
}
