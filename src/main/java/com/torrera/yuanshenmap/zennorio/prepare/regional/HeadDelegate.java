/*
 * Recycler delegate for the header row of the regional list, shown for RegionalHeadEntity items.
 * Its only binding work is to show or hide the title, based on the selected id given at
 * construction.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.view.recyclerview.BaseDelegate;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.RegionalHeadEntity;

import java.util.List;

public class HeadDelegate extends BaseDelegate<DisplayableItem, HeadDelegate.HeadHolder> {
    /**
     * Fixed for the delegate's lifetime; the constructor overwrites this default, and a null id
     * counts as empty.
     */
    private String selectedId = "";

    public HeadDelegate(Activity activity, String id) {
        super(activity);
        selectedId = id;
    }

    @Override
    protected boolean isShow(DisplayableItem displayableItem) {

        return displayableItem instanceof RegionalHeadEntity;

    }

    @Override
    protected HeadHolder getHolder(View itemView) {
        return new HeadHolder(itemView);
    }

    @Override
    protected void bindView(HeadHolder headHolder, int position, List<DisplayableItem> items) {

        // The title is shown only when an id was already selected. For example, "12" shows it,
        // while null or "" hides it. Position and items are not used.
        if (!TextUtils.isEmpty(selectedId)) {
            headHolder.textView.setVisibility(View.VISIBLE);
        } else {
            headHolder.textView.setVisibility(View.GONE);
        }


    }

    @Override
    protected int getLayoutID() {
        return R.layout.delegate_regional_head;
    }

    public static class HeadHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.head_title_tv)
        TextView textView;

        public HeadHolder(View itemView) {
            super(itemView);

        }
    }


}
