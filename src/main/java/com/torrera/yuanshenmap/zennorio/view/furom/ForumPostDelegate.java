/*
 * Renders a forum post row with its cover image and title, and opens the post's url in a floating
 * guide window when the row is clicked. isShow accepts only ForumPostItemEntity, bindView fills
 * the Holder and stores the entity as the row's tag, and the click listener reads that tag back
 * from the clicked view instead of relying on a position.
 */
package com.torrera.yuanshenmap.zennorio.view.furom;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torrera.lib.utils.AppUtils;
import com.torrera.lib.utils.ImageUtils;
import com.torrera.lib.view.recyclerview.BaseDelegate;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.ForumPostItemEntity;

import java.util.List;

public class ForumPostDelegate extends BaseDelegate<DisplayableItem, ForumPostDelegate.Holder> {
    public ForumPostDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean isShow(DisplayableItem item) {
        return item instanceof ForumPostItemEntity;
    }

    @Override
    protected Holder getHolder(View inflate) {
        return new Holder(inflate);
    }

    @Override
    protected void bindView(Holder holder, int position, List<DisplayableItem> displayableItems) {
        ForumPostItemEntity forumPostItem = (ForumPostItemEntity) displayableItems.get(position);
        ImageUtils.show(holder.ivPostCover, forumPostItem.getCoverUrl());
        holder.tvPostTitle.setText(forumPostItem.getTitle());
        // The tag carries the item to the click handler below, which reads it from whichever view
        // was clicked.
        holder.itemView.setTag(forumPostItem);
        // The listener is set again on every bind; it ignores the captured item and reads the
        // clicked view's tag, so one listener serves any row.
        setOnItemClickListener((position1, displayableItems1, view) -> {

            Object tag = view.getTag();
            // Views without a post entity as their tag are ignored.
            if (tag instanceof ForumPostItemEntity) {
                AppUtils.openFloatingGuideWindow(appCompatActivity,((ForumPostItemEntity) tag).getUrl(),true,"官方论坛");

            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_item_forum_post;
    }

    static class Holder extends BaseRecyclerViewHolder {

        @BindView(R.id.iv_post_cover)
        ImageView ivPostCover;
        @BindView(R.id.tv_post_title)
        TextView tvPostTitle;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
