/*
 * List adapter over Integer items that inflates list_item_des_setting for each row and wraps it in
 * a Holder, whose views the matching Holder_ViewBinding fills. bindView leaves the row views as
 * inflated, and setSelected only records an index in currentSelected.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.base.BaseViewHolder;

import java.util.List;

public class SettingAdapter extends BaseSimpleListAdapter<Integer, SettingAdapter.Holder> {
    /**
     * Starts at -1; setSelected stores any int as given.
     */
    private int currentSelected = -1;

    public SettingAdapter(Context context, List<Integer> list) {
        super(context, list);
    }

    @Override
    public Holder getHolder(View itemView) {
        return new Holder(itemView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_des_setting;
    }

    @Override
    protected void bindView(int position, Holder holder, View itemView, Integer bean) {
    }

    public void setSelected(int selected) {
        this.currentSelected = selected;
    }

    public class Holder extends BaseViewHolder {

        /**
         * Fields stay package-private so the generated binding class can assign them.
         */
        @BindView(R.id.des_setting_iv)
        ImageView desSettingIv;
        @BindView(R.id.des_setting_tv)
        TextView desSettingTv;
        @BindView(R.id.des_setting_ll)
        LinearLayout desSettingLl;


        public Holder(View itemView) {
            super(itemView);

        }
    }
}
