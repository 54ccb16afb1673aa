/*
 * Recycler delegate for the footer row of the regional list. It claims RegionalFootEntity items
 * and fills one TextView with a tip taken from the current regional result held by RegionalHelper.
 * The tip's title is rendered as HTML, and a tap passes that ActionEntity to
 * KBActionHelper.openAction.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.torrera.lib.view.recyclerview.BaseDelegate;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.ActionEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalFootEntity;
import com.torrera.yuanshenmap.helper.KBActionHelper;
import com.ixvozo.kwgame.LogUtils;

import java.util.List;

public class FootDelegate extends BaseDelegate<DisplayableItem, FootDelegate.Holder> {

    public FootDelegate(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isShow(DisplayableItem displayableItem) {
        return displayableItem instanceof RegionalFootEntity;
    }

    @Override
    protected Holder getHolder(View itemView) {
        return new Holder(itemView);
    }

    @Override
    protected void bindView(Holder holder, int position, List<DisplayableItem> items) {

        // The footer text does not come from the bound item or position. It is read from
        // RegionalHelper's current result each time the row binds.
        List<ActionEntity> list_bottom_tips = RegionalHelper.getInstance().getCurrentRegionalResultInfo().getList_bottom_tips();
        if (list_bottom_tips != null && list_bottom_tips.size() > 0) {
            LogUtils.i("gson :"+new Gson().toJson(list_bottom_tips));
            // TipsCacheMgr picks one entry from the non-empty list.
            ActionEntity actionEntity = TipsCacheMgr.getActionEntity(list_bottom_tips);

            Spanned spanned = Html.fromHtml(actionEntity.getTitle());
            holder.footTipsTv.setText(spanned);

            holder.footTipsTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KBActionHelper.openAction(actionEntity);
                }
            });

        }else {
            // With no tips the text is blanked, so a recycled view does not keep an earlier tip.
            holder.footTipsTv.setText("");
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.deletgate_regional_foot;
    }

    public class Holder extends BaseRecyclerViewHolder {

        @BindView(R.id.regional_foot_tips_tv)
        TextView footTipsTv;

        public Holder(View itemView) {
            super(itemView);
        }
    }


}
