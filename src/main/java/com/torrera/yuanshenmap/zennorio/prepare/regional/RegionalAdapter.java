/*
 * Multi-type list adapter for choosing a region. It registers delegates for the header, two kinds
 * of region rows and the footer. Taps on either kind of region row go to one
 * RegionalSelectedCallBack that is set later. The selected id, the type and the dialog listener
 * are handed to the delegates that use them.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.app.Activity;
import android.view.View;

import com.torrera.lib.view.recyclerview.BaseDelegate;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.lib.view.recyclerview.adpater.BaseMultipleAdapter;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;

import java.util.List;

public class RegionalAdapter extends BaseMultipleAdapter {
    private RegionalDelegate regionalDelegate;
    private RegionalHasMark regionalHasMark;
    private RegionalSelectedCallBack callBack;

    public RegionalAdapter(Activity activity, List<? extends DisplayableItem> dataList
            , String selectedId, String type
            , RegionalChooseDialog.DialogRegionalListener listener) {
        super(activity, dataList);
        // Delegates are added in this order: header, plain region rows, marked region rows,
        // footer. Each delegate's isShow check decides which items it renders.
        addDelegate(new HeadDelegate(activity, selectedId));
        regionalDelegate = new RegionalDelegate(activity, selectedId, type, listener);
        addDelegate(regionalDelegate);
        regionalHasMark = new RegionalHasMark(activity, selectedId, type, listener);
        addDelegate(regionalHasMark);
        addDelegate(new FootDelegate(activity));

        // Both region delegates pass the tapped RegionalEntity on the same way. A tap arriving
        // while callBack is null is dropped.
        regionalDelegate.setOnItemClickListener(new BaseDelegate.ItemClickListener<RegionalEntity>() {
            @Override
            public void onItemClicked(int p, List<RegionalEntity> dataList, View view) {
                if (callBack != null) {
                    callBack.onSelected(dataList.get(p));
                }
            }
        });

        regionalHasMark.setOnItemClickListener(new BaseDelegate.ItemClickListener<RegionalEntity>() {
            @Override
            public void onItemClicked(int p, List<RegionalEntity> dataList, View view) {
                if (callBack != null) {
                    callBack.onSelected(dataList.get(p));
                }
            }
        });
    }


    /**
     * Can be called after construction, because the click listeners read the callBack field at tap
     * time.
     */
    public void setRegionalSelectedClicked(RegionalSelectedCallBack callBack) {
        this.callBack = callBack;
    }

    public interface RegionalSelectedCallBack {
        void onSelected(RegionalEntity regionalEntity);
    }
}
