/*
 * List adapter that shows one string per row, here a log file name, using the list_item_log
 * layout. It fills in the hooks BaseSimpleListAdapter declares for row binding, holder creation
 * and the layout id.
 */
package com.torrera.yuanshenmap.zennorio.log;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.base.BaseViewHolder;

import java.util.List;

public class LogAdapter extends BaseSimpleListAdapter<String,LogAdapter.Holder> {

    public class Holder extends BaseViewHolder {
        /**
         * Set by LogAdapter$Holder_ViewBinding from R.id.title_tv.
         */
        @BindView(R.id.title_tv)
        TextView mTitleTv;

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public LogAdapter(Context context, List<String> mDataList) {
        super(context, mDataList);
    }

    @Override
    protected void bindView( int position, Holder holder, View convertView, String string) {
        // The row text is the item string unchanged.
        holder.mTitleTv.setText(string);
    }
    @Override
    public Holder getHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_log;
    }
}
