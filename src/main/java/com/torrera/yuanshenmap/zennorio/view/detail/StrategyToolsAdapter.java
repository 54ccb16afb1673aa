package com.torrera.yuanshenmap.zennorio.view.detail;

import android.content.Context;
import android.view.View;

import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.entity.ActionEntity;

import java.util.List;

/**
 * The hot-tools grid of the strategy panel: each cell shows a tool's icon and title, in the same
 * cell as the strategy list.
 */
public class StrategyToolsAdapter extends BaseSimpleListAdapter<ActionEntity, StrategyMoreAdapter.Holder> {
    public StrategyToolsAdapter(Context context, List<ActionEntity> tools) {
        super(context, tools);
    }

    @Override
    protected void bindView(int position, StrategyMoreAdapter.Holder holder, View convertView, ActionEntity bean) {
        ImageUtils.show(holder.iv, bean.getIcon());
        holder.tv.setText(bean.getTitle());
    }

    @Override
    public StrategyMoreAdapter.Holder getHolder(View view) {
        return new StrategyMoreAdapter.Holder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_strategy_more;
    }
}
