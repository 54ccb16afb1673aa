/*
 * Binds Integer items to the recycler_item_quality layout without setting anything per item, so
 * each row looks the same whatever its value.
 */
package com.torrera.yuanshenmap.zennorio.view.globalsetting;

import android.content.Context;
import android.view.View;

import com.torrera.lib.view.recyclerview.BaseRecyclerAdapter;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.yuanshenmap.R;

import java.util.List;

public class QualitySettingAdapter extends BaseRecyclerAdapter<Integer, QualitySettingAdapter.Holder> {

    public QualitySettingAdapter(Context mContext, List<Integer> mData) {
        super(mContext, mData);
    }

    @Override
    protected Holder getHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected void bindView(Holder holder, Integer item, int position) {

    }

    @Override
    protected int getLayout() {
        return R.layout.recycler_item_quality;
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class Holder extends BaseRecyclerViewHolder {


        public Holder(View itemView) {
            super(itemView);
        }
    }
}
