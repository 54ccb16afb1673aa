/*
 * Adapts pop-list items to rows that show each item's text. The entry equal to the current value
 * is drawn in one color and all other entries in another.
 */
package com.torrera.yuanshenmap.zennorio.view.key.popview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.base.BaseViewHolder;

import java.util.List;

public class PopViewAdapter extends BaseSimpleListAdapter<IPopItem, PopViewAdapter.Holder> {


    /**
     * Text of the selected entry. It must not be null, because bindView calls equals on it.
     */
    private String current;

    public PopViewAdapter(Context context, List<IPopItem> infos, String current) {
        super(context, infos);
        this.current = current;
    }

    @Override
    protected void bindView(int i, Holder holder, View view, IPopItem info) {
        holder.mListItemPopTv.setText(info.getString());
        // Matching uses exact string equality, so every item whose text equals current gets the
        // highlight color.
        if (current.equals(info.getString())) {
            holder.mListItemPopTv.setTextColor(mContext.getResources().getColor(R.color.font_black));
        } else {
            holder.mListItemPopTv.setTextColor(mContext.getResources().getColor(R.color.font_dark));
        }
    }

    @Override
    public Holder getHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_pop_view;
    }

    public static class Holder extends BaseViewHolder {
        @BindView(R.id.list_item_pop_tv)
        TextView mListItemPopTv;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
