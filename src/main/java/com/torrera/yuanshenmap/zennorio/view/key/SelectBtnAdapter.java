/*
 * List adapter over integer type codes. Each list_item_selected_type row gets a Holder whose
 * button is labelled with ViewType.TypeToString for its code.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.base.BaseViewHolder;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.List;

public class SelectBtnAdapter extends BaseSimpleListAdapter<Integer, SelectBtnAdapter.Holder> {

    public SelectBtnAdapter(Context context, List<Integer> infos) {
        super(context, infos);
    }

    /**
     * For every row, any text drawable on the button is cleared first, then the button text is set
     * from the item's code and not from the position.
     */
    @Override
    protected void bindView(int position, Holder holder, View convertView, Integer bean) {
        if (position == 0){
            UiUtil.clearTextDrawable(holder.mSelectedTypeBtn);
        }else {
            UiUtil.clearTextDrawable(holder.mSelectedTypeBtn);
        }

        holder.mSelectedTypeBtn.setText(ViewType.TypeToString(bean));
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
     * Row holder for one list item; mSelectedTypeBtn is set by the binding class from id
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
