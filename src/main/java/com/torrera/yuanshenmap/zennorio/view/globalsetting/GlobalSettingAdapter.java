/*
 * Adapter for global setting entries that shows each entry's name and an icon chosen by its type,
 * inflating recyler_item_global_setting for every row. bindView hides the leading spacer on the
 * first row only, so spacing appears between items but not before the first one.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.view.recyclerview.BaseRecyclerAdapter;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.yuanshenmap.R;

import java.util.List;

public class GlobalSettingAdapter extends BaseRecyclerAdapter<GlobalSettingItem, GlobalSettingAdapter.Holder> {
    public GlobalSettingAdapter(Context context, List<GlobalSettingItem> datas) {
        super(context, datas);
    }

    @Override
    protected Holder getHolder(View inflate) {
        return new Holder(inflate);
    }

    @Override
    protected int getLayout() {
        return R.layout.recyler_item_global_setting;
    }

    @Override
    protected void bindView(Holder holder, GlobalSettingItem globalSettingItem, int position) {
        // Both visibility states are set because holders are recycled: a holder bound at position
        // 0 and later reused at position 3 must show its spacer again.
        if (position == 0)
        {
            holder.leftSpaceView.setVisibility(View.GONE);
        } else
        {
            holder.leftSpaceView.setVisibility(View.VISIBLE);
        }

        int type = globalSettingItem.getType();
        holder.globalItemTv.setText(globalSettingItem.getName());
        // Types 1 to 4 map to four fixed icons; any other type leaves whatever image the recycled
        // holder last showed, or the layout's default.
        if (type == 1)
        {
            holder.globalItemIv.setImageResource(R.mipmap.ygame_player_zoom);
        } else if (type == 2)
        {
            holder.globalItemIv.setImageResource(R.mipmap.ygame_player_key);
        } else if (type == 3)
        {
            holder.globalItemIv.setImageResource(R.mipmap.ygame_player_novi);
        } else if (type == 4)
        {
            holder.globalItemIv.setImageResource(R.mipmap.ygame_player_refr);
        }
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class Holder extends BaseRecyclerViewHolder {
        @BindView(R.id.global_item_iv)
        ImageView globalItemIv;
        @BindView(R.id.global_item_tv)
        TextView globalItemTv;
        @BindView(R.id.global_setting_ll)
        LinearLayout globalLl;
        @BindView(R.id.left_space_view)
        View leftSpaceView;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
