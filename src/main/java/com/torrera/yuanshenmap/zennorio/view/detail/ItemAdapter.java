/*
 * Lists function items in a RecyclerView and highlights one of them as selected. The adapter
 * stores only the selected position. bindView compares each row's position with it to pick the
 * selected or unselected icon, text color and background. setSelected changes the position and
 * rebinds every row, so the old highlight disappears. Strategy-tool items can also show a short
 * tag taken from their tab tips.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.view.recyclerview.BaseRecyclerAdapter;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.StrategyEntity;

import java.util.List;

public class ItemAdapter extends BaseRecyclerAdapter<FunctionItem, ItemAdapter.Holder> {

    /**
     * Position of the highlighted row, starting at the first item. getSelected indexes the list
     * with it, so it must stay within the current list.
     */
    private int selected = 0;

    public ItemAdapter(Context context, List<FunctionItem> items) {
        super(context, items);
    }

    /**
     * Reads the item at the stored position, so that position must still be valid after any change
     * to the list.
     */
    public FunctionItem getSelected() {
        return list.get(selected);
    }

    @Override
    protected int getLayout() {
        return R.layout.custom_view_item_adapter;
    }

    @Override
    protected void bindView(Holder holder, FunctionItem data, int position) {
        // Both branches set the icon, text color and background, so a recycled holder never keeps
        // the previous row's highlight.
        if (selected == position) {
            holder.itemIv.setImageResource(data.getSelected_icon());
            holder.itemTv.setTextColor(Color.parseColor("#0aac3c"));
            holder.containerLl.setBackground(context.getDrawable(R.drawable.bg_0_f6f5f5_100_f6f5f5));
        } else {
            holder.itemIv.setImageResource(data.getUnselected_icon());
            holder.itemTv.setTextColor(Color.parseColor("#131715"));
            holder.containerLl.setBackgroundColor(Color.WHITE);
        }
        holder.itemTv.setText(data.getText());
        // The tag appears only for strategy-tool items whose tab tips are present. Every other
        // case hides it, so reused rows start clean.
        if (data.getType() == CloudItemMgr.STRATEGY_TOOL) {//攻略
            StrategyEntity.TabTips tabTips = data.getTabTips();
            if (tabTips == null) {
                holder.strategyTagTv.setVisibility(View.GONE);
            } else {
                holder.strategyTagTv.setText(tabTips.getDesc());
                holder.strategyTagTv.setVisibility(View.VISIBLE);
            }
        } else {
            holder.strategyTagTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected Holder getHolder(View v) {
        return new Holder(v);
    }


    /**
     * Stores the new position without a range check, then calls notifyDataSetChanged so every row
     * is rebound, including the one highlighted before.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public class Holder extends BaseRecyclerViewHolder {
        @BindView(R.id.item_iv)
        ImageView itemIv;
        @BindView(R.id.item_tv)
        TextView itemTv;
        @BindView(R.id.item_container_ll)
        LinearLayout containerLl;
        @BindView(R.id.strategy_tag_tv)
        TextView strategyTagTv;
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
