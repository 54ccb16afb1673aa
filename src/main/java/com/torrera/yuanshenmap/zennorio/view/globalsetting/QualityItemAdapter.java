/*
 * Shows the ratio choices as selectable items: each Integer is labelled, and the one equal to
 * currentRatio gets the selected colour, background and fake-bold text. currentRatio starts at 0,
 * so the full-screen item is selected until a caller sets another value.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.view.recyclerview.BaseRecyclerAdapter;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.utils.ResUtils;

import java.util.List;

public class QualityItemAdapter extends BaseRecyclerAdapter<Integer, QualityItemAdapter.Holder> {

    private int currentRatio = 0;

    public QualityItemAdapter(Context mContext, List<Integer> mData) {
        super(mContext, mData);
    }

    @Override
    protected Holder getHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected void bindView(Holder holder, Integer item, int position) {

        // The left view is hidden for the first item only.
        if (position == 0) {
            holder.leftview.setVisibility(View.GONE);
        } else {
            holder.leftview.setVisibility(View.VISIBLE);
        }

        // 1 is 16:9, 2 is 4:3, and every other value, including 0, is labelled full screen.
        if (item == 1) {
            holder.qualityChangeItemTv.setText("16:9");
        } else if (item == 2) {
            holder.qualityChangeItemTv.setText("4:3");
        } else {
            holder.qualityChangeItemTv.setText("全屏");
        }

        // Both branches set colour, background and bold, because a recycled holder keeps the
        // previous item's styling.
        if (item == currentRatio) {
            holder.qualityChangeItemTv.setTextColor(ResUtils.getColor(context, R.color.color_0aac3c));
            holder.qualityChangeItemTv.setBackground(ResUtils.getDrawableByRes(context, R.drawable.bg_edfaf3_3_stoke));
            holder.qualityChangeItemTv.getPaint().setFakeBoldText(true);
        } else {
            holder.qualityChangeItemTv.setTextColor(ResUtils.getColor(context, R.color.color_3e403f));
            holder.qualityChangeItemTv.setBackground(ResUtils.getDrawableByRes(context, R.drawable.bg_ffffff_3_stoke));
            holder.qualityChangeItemTv.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.recycler_item_quality_change;
    }


    public static class Holder extends BaseRecyclerViewHolder {

        @BindView(R.id.quality_change_item_tv)
        TextView qualityChangeItemTv;
        @BindView(R.id.quality_left_view)
        View leftview;

        public Holder(View itemView) {
            super(itemView);
        }


    }

    /**
     * Does not redraw rows; callers follow it with notifyDataSetChanged, as GlobalSettingView
     * does.
     */
    public void setCurrentRatio(int currentRatio) {
        this.currentRatio = currentRatio;
    }

    public int getCurrentRatio() {
        return currentRatio;
    }
}
