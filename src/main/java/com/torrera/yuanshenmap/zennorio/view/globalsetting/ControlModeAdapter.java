/*
 * List adapter for choosing a control mode from GlobalConfig entries. The entry whose type equals
 * currentType gets the highlighted colour, outlined background and bold text, and every other
 * entry gets the normal colour, plain background and regular weight. setCurrentType only stores
 * the value, so a new selection shows only after the rows are bound again.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.base.BaseViewHolder;
import com.torrera.yuanshenmap.zennorio.entity.GlobalConfig;
import com.torrera.yuanshenmap.utils.ResUtils;

import java.util.List;

public class ControlModeAdapter extends BaseSimpleListAdapter<GlobalConfig, ControlModeAdapter.Holder> {
    /**
     * With -1 no entry is highlighted until setCurrentType is called, unless some GlobalConfig
     * itself has type -1.
     */
    private  int currentType = -1;

    public ControlModeAdapter(Context context, List<GlobalConfig> datas) {
        super(context, datas);
    }

    @Override
    protected void bindView(int pos, ControlModeAdapter.Holder holder, View convertView, GlobalConfig globalConfig) {
        holder.controlModeItemTv.setText(globalConfig.getTypename());

        // Both branches set colour, background and bold, because a reused convertView can still
        // carry the previous row's highlighted style.
        if (globalConfig.getType() == currentType)
        {
            holder.controlModeItemTv.setTextColor(ResUtils.getColor(mContext, R.color.color_0aac3c));
            holder.controlModeItemTv.setBackground(ResUtils.getDrawableByRes(mContext,R.drawable.bg_edfaf3_3_stoke));
            holder.controlModeItemTv.getPaint().setFakeBoldText(true);
        } else
        {
            holder.controlModeItemTv.setTextColor(ResUtils.getColor(mContext, R.color.color_3e403f));
            holder.controlModeItemTv.setBackground(ResUtils.getDrawableByRes(mContext,R.drawable.bg_ffffff_3_stoke));
            holder.controlModeItemTv.getPaint().setFakeBoldText(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_item_control_mode_change;
    }

    @Override
    public Holder getHolder(View inflate) {
        return new Holder(inflate);
    }

    /**
     * Only stores the type; rows keep their old style until they are bound again.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public int getCurrentType() {
        return currentType;
    }

    public static class Holder extends BaseViewHolder {
        @BindView(R.id.control_mode_item_tv)
        TextView controlModeItemTv;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
