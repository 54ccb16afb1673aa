/*
 * A header delegate for the regional list. It claims CloudTipsEntity items and inflates
 * delegate_tips_head for them. No item data is bound, so the row shows only the layout's fixed
 * content. GameRegionalAdapter registers it next to GameRegionalDelegate, and RegionalInfoView
 * puts a single such item at the top.
 */
package com.torrera.yuanshenmap.zennorio.view.regional;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.torrera.lib.view.recyclerview.BaseDelegate;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudTipsEntity;

import java.util.List;

public class TipsHeadDelegate extends BaseDelegate<DisplayableItem, TipsHeadDelegate.Holder> {
    public TipsHeadDelegate(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isShow(@NonNull DisplayableItem item) {
        return item instanceof CloudTipsEntity;
    }

    @Override
    protected Holder getHolder(View v) {
        return new Holder(v);
    }

    /**
     * This method reads no item data and sets no view, so every tips row looks the same.
     */
    @Override
    protected void bindView(@NonNull Holder holder, int position, @NonNull List<DisplayableItem> items) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.delegate_tips_head;
    }

    /**
     * A plain holder with no bound fields, because the header has nothing to update.
     */
    public static class Holder extends BaseRecyclerViewHolder{
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
