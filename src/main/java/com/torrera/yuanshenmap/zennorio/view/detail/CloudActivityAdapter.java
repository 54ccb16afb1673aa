/*
 * Shows a fixed list of activity entries as rows with an icon, title and text, and routes two
 * kinds of taps into the host StrategyInfoView. The entries are copied into the adapter's own list
 * when it is built, so later changes to the caller's list do not show up. A row tap opens that
 * entry's link as a web page. A tap on the host's more button opens the game's detail page for the
 * CloudEntity's app_id and then asks the host callback to close. Both taps first go through
 * FloatingPermissionMgr.checkFloating, so the context must be an Activity.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.AppUtils;
import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.zennorio.entity.ActionEntity;
import com.torrera.yuanshenmap.databinding.ItemActivityList7201Binding;
import com.torrera.yuanshenmap.helper.FloatingPermissionMgr;

import java.util.ArrayList;
import java.util.List;

class CloudActivityAdapter extends RecyclerView.Adapter {


    private final Context mContext;
    /**
     * The adapter's own copy of the entries; its size is the item count, and positions index into
     * it.
     */
    private final List<ActionEntity> mActivityList = new ArrayList<>();

    private final CloudEntity mCloudEntity;
    private final StrategyInfoView strategyInfoView;


    public CloudActivityAdapter(StrategyInfoView strategyInfoView, Context context, List<ActionEntity> activityList, CloudEntity cloudEntity) {
        this.strategyInfoView = strategyInfoView;
        mContext = context;
        mActivityList.addAll(activityList);
        mCloudEntity = cloudEntity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The anonymous holder keeps no view references, because onBindViewHolder binds the
        // inflated root again each time. attachToRoot is false because RecyclerView adds the row
        // itself.
        return new RecyclerView.ViewHolder(ItemActivityList7201Binding.inflate(LayoutInflater.from(mContext), parent, false).getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemActivityList7201Binding vh = ItemActivityList7201Binding.bind(holder.itemView);
        ActionEntity actionEntity = mActivityList.get(position);
        ImageUtils.show(vh.activityIcon, actionEntity.getIcon());
        vh.activityTitle.setText(actionEntity.getTitle());
        vh.activityContent.setText(actionEntity.getContent());

        vh.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both outcomes of the overlay-permission check open the same page, so the link
                // opens whether or not permission is granted; the cast throws if mContext is not
                // an Activity.
                FloatingPermissionMgr.checkFloating((Activity) mContext, new FloatingPermissionMgr.FloatingPermissionCallBack() {
                    @Override
                    public void unPermissionDone() {
                        AppUtils.openKBWeb(strategyInfoView.getContext(), actionEntity.getLink(), actionEntity.getTitle());
                    }

                    @Override
                    public void hasPermissionDone() {
                        AppUtils.openKBWeb(strategyInfoView.getContext(), actionEntity.getLink(), actionEntity.getTitle());
                    }
                });
            }
        });

        // The more button belongs to the host view, not to the row, so every bind replaces its
        // listener with one that behaves the same way.
        strategyInfoView.activityMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatingPermissionMgr.checkFloating((Activity) mContext, new FloatingPermissionMgr.FloatingPermissionCallBack() {
                    @Override
                    public void unPermissionDone() {
                        // isSupport1570 decides between the fuli-tab detail and the plain game
                        // detail for the same app_id.
                        if (KBVerSupportHelper.isSupport1570(strategyInfoView.getContext())) {
                            AppUtils.openZennoRioDetailToFuliTab(strategyInfoView.getContext(), mCloudEntity.app_id);
                        } else {
                            AppUtils.openKBGameDetail(strategyInfoView.getContext(), mCloudEntity.app_id);
                        }
                        // The host callback is optional; when set, it is told to close after the
                        // detail page is requested.
                        if (strategyInfoView.getCallBack() != null) {
                            strategyInfoView.getCallBack().needClose();
                        }
                    }

                    @Override
                    public void hasPermissionDone() {
                        if (KBVerSupportHelper.isSupport1570(strategyInfoView.getContext())) {
                            AppUtils.openZennoRioDetailToFuliTab(strategyInfoView.getContext(), mCloudEntity.app_id);
                        } else {
                            AppUtils.openKBGameDetail(strategyInfoView.getContext(), mCloudEntity.app_id);
                        }
                        if (strategyInfoView.getCallBack() != null) {
                            strategyInfoView.getCallBack().needClose();
                        }
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return mActivityList.size();
    }


}
