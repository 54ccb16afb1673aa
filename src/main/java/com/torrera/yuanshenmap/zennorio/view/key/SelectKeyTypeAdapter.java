/*
 * List adapter over GlobalConfig entries. Each list_item_selected_type row shows the entry's
 * getTypename() on a button whose text drawables are cleared first.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.base.BaseViewHolder;
import com.torrera.yuanshenmap.zennorio.entity.GlobalConfig;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.List;

public class SelectKeyTypeAdapter extends BaseSimpleListAdapter<GlobalConfig, SelectKeyTypeAdapter.Holder> {

    public SelectKeyTypeAdapter(Context context, List<GlobalConfig> infos) {
        super(context, infos);
    }

    /**
     * Uses only the item's type name; the position does not change how a row looks.
     */
    @Override
    protected void bindView(int position, Holder holder, View convertView, GlobalConfig bean) {
        UiUtil.clearTextDrawable(holder.mSelectedTypeBtn);
        holder.mSelectedTypeBtn.setText(bean.getTypename());
    }

    @Override
    public Holder getHolder(View convertView) {
        return new Holder(convertView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_selected_type;
    }

    /**
     * Row holder; its mSelectedTypeBtn field is set by the binding class from id
     * selected_type_btn.
     */
    public static class Holder extends BaseViewHolder{
        @BindView(R.id.selected_type_btn)
        TextView mSelectedTypeBtn;

        public Holder(View view) {
            super(view);
        }
    }
}
