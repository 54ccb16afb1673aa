/*
 * A multi-type list adapter that routes CloudTipsEntity items to TipsHeadDelegate and
 * RegionalEntity items to GameRegionalDelegate. It turns a tap on a regional row into a single
 * onClicked callback that carries the tapped entity.
 */
package com.torrera.yuanshenmap.zennorio.view.regional;

import android.app.Activity;
import android.view.View;

import com.torrera.lib.view.recyclerview.BaseDelegate;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.lib.view.recyclerview.adpater.BaseMultipleAdapter;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;

import java.util.List;

public class GameRegionalAdapter extends BaseMultipleAdapter {

    private ItemClickedListener listener;

    public GameRegionalAdapter(Activity activity, List<? extends DisplayableItem> list, String app_id) {
        super(activity, list);
        addDelegate(new TipsHeadDelegate(activity));
        // The app id is passed on so the delegate can look up the saved regional for that app and
        // mark the matching row.
        regionalDelegate = new GameRegionalDelegate(activity, app_id);
        addDelegate(regionalDelegate);
        regionalDelegate.setOnItemClickListener(new BaseDelegate.ItemClickListener<RegionalEntity>() {
            @Override
            public void onItemClicked(int pos, List<RegionalEntity> selects, View view) {
                // The listener is read at tap time, so setItemClickListener must be called before
                // the first tap or this throws a NullPointerException. The entity is taken at pos
                // from the list the delegate hands over.
                listener.onClicked(selects.get(pos));
            }
        });
    }


    public void setItemClickListener(ItemClickedListener listener) {
        this.listener = listener;
    }

    private GameRegionalDelegate regionalDelegate;

    public interface ItemClickedListener {
        void onClicked(RegionalEntity regionalEntity);
    }
}
