/*
 * Adapter delegate for route rows whose remark is not the empty string: it claims those items,
 * inflates a layout that has a remark text and a divider, and fills the remark after the base row
 * binding. It recolors the divider whenever the base selected or unselected style is applied.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;

import java.util.List;

/**
 * 选择线路中 -有备注的
 */
public class RegionalHasMark extends RegionalDelegate {
    public RegionalHasMark(Activity activity, String dialogCurrentRegionalId, String currentRegionalType, RegionalChooseDialog.DialogRegionalListener listener) {
        super(activity, dialogCurrentRegionalId, currentRegionalType, listener);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.regional_item_has_remarks;
    }

    @Override
    protected boolean isShow(DisplayableItem item) {
        // Only RegionalEntity items with a remark other than "" match; every other item is left
        // for other delegates.
        return item instanceof RegionalEntity && !((RegionalEntity) item).getCmt().equals("");
    }

    @Override
    protected Holder getHolder(View layout) {
        return new Holder(layout);
    }

    @Override
    protected void bindView(RegionalDelegate.Holder holder, int position, List<DisplayableItem> items) {
        super.bindView(holder, position, items);
        // The cast relies on isShow having matched this position to a RegionalEntity.
        RegionalEntity entity = (RegionalEntity) items.get(position);
        ((Holder) holder).cmtTv.setText(entity.getCmt());
    }

    @Override
    protected void whenRegionalSelectedStyle(RegionalDelegate.Holder itemHolder) {
        // The base style is applied first; only the divider color differs, with each of the two
        // states setting its own fixed color.
        super.whenRegionalSelectedStyle(itemHolder);
        ((Holder) itemHolder).line.setBackgroundColor(Color.parseColor("#4d23c268"));
    }

    @Override
    protected void whenRegionalunSelectedStyle(RegionalDelegate.Holder itemHolder) {
        super.whenRegionalunSelectedStyle(itemHolder);
        ((Holder) itemHolder).line.setBackgroundColor(Color.parseColor("#eeeeee"));
    }

    public class Holder extends RegionalDelegate.Holder {
        @BindView(R.id.cmt_tv)
        TextView cmtTv;
        @BindView(R.id.line_view)
        View line;

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
