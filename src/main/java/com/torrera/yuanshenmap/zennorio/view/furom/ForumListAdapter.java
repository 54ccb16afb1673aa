/*
 * Multi-type adapter for a forum block that registers two delegates, one accepting ForumInfoEntity
 * headers and one accepting ForumPostItemEntity posts.
 */
package com.torrera.yuanshenmap.zennorio.view.furom;

import android.app.Activity;

import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.lib.view.recyclerview.adpater.BaseMultipleAdapter;

import java.util.List;

public class ForumListAdapter extends BaseMultipleAdapter {
    public ForumListAdapter(Activity context, List<? extends DisplayableItem> items) {
        super(context, items);
        super.addDelegate(new ForumHeaderDelegate(context));
        super.addDelegate(new ForumPostDelegate(context));
    }
}
