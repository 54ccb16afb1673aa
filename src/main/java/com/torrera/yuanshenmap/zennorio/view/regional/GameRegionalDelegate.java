/*
 * A list delegate that claims RegionalEntity items and draws each one as a row. A row shows the
 * entity's name, a tag image for type "1", an optional comment, and a selected marker. The saved
 * regional for the app id is read once in the constructor, so every row is compared against that
 * one snapshot. A mapping saved later is shown only once a new delegate is built. A row is marked
 * as selected only when both its id and its type match the snapshot.
 */
package com.torrera.yuanshenmap.zennorio.view.regional;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torrera.lib.view.recyclerview.BaseDelegate;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;

import java.util.List;

public class GameRegionalDelegate extends BaseDelegate<DisplayableItem, GameRegionalDelegate.Holder> {
    private String appId;

    /**
     * This snapshot may be null. bindView treats null as no saved regional and draws every row
     * unselected on the plain background.
     */
    private final RegionalEntity currentRegional;

    public GameRegionalDelegate(Activity activity, String app_id) {
        super(activity);
        this.appId = app_id;
        currentRegional = RegionalMappingMgr.get().getMapping(appId);
    }

    @Override
    protected boolean isShow(@NonNull DisplayableItem item) {
        return item instanceof RegionalEntity;
    }

    @Override
    protected Holder getHolder(View v) {
        return new Holder(v);
    }

    @Override
    protected void bindView(@NonNull Holder holder, int position, @NonNull List<DisplayableItem> items) {
        // The cast relies on isShow having accepted only RegionalEntity items for this delegate.
        RegionalEntity regionalEntity = (RegionalEntity) items.get(position);
        holder.regionalQueueTitleTv.setText(regionalEntity.getName());
        // Only type "1" shows the tag, and a null type would throw here. INVISIBLE, unlike GONE,
        // keeps the tag's space in the layout.
        if (regionalEntity.getType().equals("1")) {
            holder.vipTagIv.setVisibility(View.VISIBLE);
        } else {
            holder.vipTagIv.setVisibility(View.INVISIBLE);
        }
        holder.cmtTv.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(regionalEntity.getCmt())) {
            holder.cmtTv.setVisibility(View.GONE);
        } else {
            holder.cmtTv.setText(regionalEntity.getCmt());
            holder.cmtTv.setVisibility(View.VISIBLE);
        }

        // There are three cases when an app id is present: no saved regional, an exact match, or
        // another regional. Only the match enables the title and shows the marker and the selected
        // background.
        if (!TextUtils.isEmpty(appId)) {
            if (currentRegional == null) {
                holder.selectedTv.setVisibility(View.GONE);
                holder.regionalQueueTitleTv.setEnabled(false);
                holder.selectStyleRl.setVisibility(View.GONE);
                holder.gameRegionalContentRl.setBackgroundDrawable(
                        appCompatActivity.getResources().getDrawable(R.drawable.bg_eee_6));
            } else if (regionalEntity.getId().equals(currentRegional.getId())
                    && regionalEntity.getType().equals(currentRegional.getType())) {
                // Both id and type must match. For example, a saved id "3" with type "1" does not
                // mark a row with id "3" and type "0". The comment is hidden here so the marker
                // takes its place.
                holder.selectedTv.setVisibility(View.VISIBLE);
                holder.selectStyleRl.setVisibility(View.VISIBLE);
                holder.cmtTv.setVisibility(View.GONE);
                holder.regionalQueueTitleTv.setEnabled(true);
                holder.gameRegionalContentRl.setBackgroundDrawable(appCompatActivity
                        .getResources().getDrawable(R.drawable.queue_regional_selected_bg_game_style));
            } else {
                holder.selectedTv.setVisibility(View.GONE);
                holder.selectStyleRl.setVisibility(View.GONE);
                holder.regionalQueueTitleTv.setEnabled(false);
                holder.gameRegionalContentRl.setBackgroundDrawable(
                        appCompatActivity.getResources().getDrawable(R.drawable.bg_eee_6));
            }
        } else {
            // Without an app id there is nothing to compare against, so no row is marked. The
            // background is not touched in this branch.
            holder.regionalQueueTitleTv.setEnabled(false);
            holder.selectStyleRl.setVisibility(View.GONE);
            holder.selectedTv.setVisibility(View.GONE);
        }

        // This is evaluated after all branches because any of them may have hidden the comment or
        // the marker. For example, an empty comment together with no app id hides the whole strip.
        if (holder.cmtTv.getVisibility() == View.GONE
                && holder.selectedTv.getVisibility() == View.GONE) {
            holder.selectedLl.setVisibility(View.GONE);
        } else {
            holder.selectedLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_game_regional_delegate;
    }

    /**
     * The row's views, filled in by GameRegionalDelegate$Holder_ViewBinding from the ids named in
     * the annotations.
     */
    public static class Holder extends BaseRecyclerViewHolder {
        @BindView(R.id.regional_queue_title_tv)
        TextView regionalQueueTitleTv;

        @BindView(R.id.regional_vip_tag_iv)
        ImageView vipTagIv;

        @BindView(R.id.regional_cmt_tv)
        TextView cmtTv;

        @BindView(R.id.selected_line_flag_tv)
        TextView selectedTv;

        @BindView(R.id.select_style_rl)
        RelativeLayout selectStyleRl;

        @BindView(R.id.selected_ll)
        LinearLayout selectedLl;

        @BindView(R.id.game_regional_content_rl)
        RelativeLayout gameRegionalContentRl;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
