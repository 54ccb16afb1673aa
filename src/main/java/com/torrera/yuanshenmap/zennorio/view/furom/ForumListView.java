/*
 * Custom view group that shows a hot topic as a vertical list with the forum info first and its
 * posts after it. init puts a LinearLayoutManager on the bound RecyclerView, and setData builds
 * the item list and attaches a new ForumListAdapter to it.
 */
package com.torrera.yuanshenmap.zennorio.view.furom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ForumListView extends BaseCustomViewGroup {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private ForumListAdapter mAdapter;

    public ForumListView(@NonNull Context context) {
        super(context);
    }

    public ForumListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ForumListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_forum_list;
    }

    @Override
    protected void init(View view, AttributeSet attrs) {
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Each call builds a new adapter rather than updating the old one. The info entity sits at
     * index 0 so it comes before the posts, and a null list from getList makes addAll throw.
     */
    public void setData(CloudHelpEntity.HotTopic hotTopic) {
        List<DisplayableItem> items = new ArrayList<>();
        items.add(hotTopic.getInfo());
        items.addAll(hotTopic.getList());
        // The cast requires the view to have been created with an Activity context; a plain
        // Context fails here with ClassCastException.
        mAdapter = new ForumListAdapter((Activity) getContext(), items);
        rvList.setAdapter(mAdapter);
    }
}
