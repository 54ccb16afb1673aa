/*
 * Turns a list of StrategyItemEntity into rows of the item_view_strategy_more layout, each showing
 * the entry's picture and title. The class gives BaseSimpleListAdapter three things: the layout
 * id, a factory for Holder, and the binding done for each row. Holder's two fields are filled by
 * StrategyMoreAdapter$Holder_ViewBinding using the same ids as its @BindView annotations.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.base.BaseViewHolder;
import com.torrera.yuanshenmap.zennorio.entity.StrategyItemEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class StrategyMoreAdapter extends BaseSimpleListAdapter<StrategyItemEntity, StrategyMoreAdapter.Holder> {
    public StrategyMoreAdapter(Context context, List<StrategyItemEntity> infos) {
        super(context, infos);
    }

    @Override
    protected void bindView(int position, Holder holder, View convertView, StrategyItemEntity bean) {
        ImageUtils.show(holder.iv, bean.getPic());
        holder.tv.setText(bean.getTitle());
    }

    @Override
    public Holder getHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_strategy_more;
    }

    /**
     * Holds the rounded picture and title views for one row, so bindView can reach them without
     * searching the row again.
     */
    public static class Holder extends BaseViewHolder {
        @BindView(R.id.strategy_more_iv)
        RoundedImageView iv;
        @BindView(R.id.strategy_more_tv)
        TextView tv;

        public Holder(View itemView) {
            super(itemView);
        }
    }

}
