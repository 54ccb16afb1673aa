/*
 * Renders the header row of a forum list: a ForumInfoEntity shown with its icon, name, follower
 * and discussion counts, plus a button that opens the forum. isShow accepts only ForumInfoEntity
 * items, getHolder wraps the inflated custom_item_forum_header layout in a Holder, and bindView
 * fills that Holder from the item at the given position of the shared item list. bindView's cast
 * holds only as long as it is called for items this delegate accepted.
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
import com.torrera.yuanshenmap.zennorio.entity.ForumInfoEntity;

import java.util.List;

public class ForumHeaderDelegate extends BaseDelegate<DisplayableItem, ForumHeaderDelegate.Holder> {
    public ForumHeaderDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean isShow(DisplayableItem item) {
        return item instanceof ForumInfoEntity;
    }

    @Override
    protected Holder getHolder(View inflate) {
        return new Holder(inflate);
    }

    @Override
    protected void bindView(Holder holder, int position, List<DisplayableItem> displayableItems) {
        // The cast relies on isShow having accepted this item; any other type at this position
        // would throw ClassCastException.
        ForumInfoEntity forumInfo = (ForumInfoEntity) displayableItems.get(position);
        ImageUtils.show(holder.ivForumIcon, forumInfo.getIcon());
        holder.tvForumName.setText(forumInfo.getName());
        // With a follower count of 120 and a chat count of 35 this produces the text 120关注·35讨论.
        holder.tvForumDesc.setText(forumInfo.getFollower() + "关注·" + forumInfo.getChatNum() + "讨论");
        // The click goes through the app's floating-permission check, and the forum is opened by
        // its id only inside the callback passed to that check. Two AppUtils classes are in play:
        // the fully qualified app one for the check and the imported library one for opening the
        // forum.
        holder.btGotoForum.setOnClickListener(v -> com.torrera.yuanshenmap.utils.AppUtils.checkFloatingPermission(appCompatActivity,()-> AppUtils.openKBForum(appCompatActivity,forumInfo.getId())));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_item_forum_header;
    }

    /**
     * The BindView ids match those looked up in ForumHeaderDelegate$Holder_ViewBinding, which
     * fills and clears these fields.
     */
    static class Holder extends BaseRecyclerViewHolder {

        @BindView(R.id.iv_forum_icon)
        ImageView ivForumIcon;
        @BindView(R.id.bt_goto_forum)
        TextView btGotoForum;
        @BindView(R.id.tv_forum_name)
        TextView tvForumName;
        @BindView(R.id.tv_forum_desc)
        TextView tvForumDesc;

        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
