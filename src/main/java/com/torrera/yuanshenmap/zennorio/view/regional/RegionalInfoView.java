/*
 * A panel that lists the regionals a cloud game can be entered through and saves the one the user
 * picks. show builds the list: a tips header first, then the current regionals from
 * RegionalHelper. It then wires the row tap handler. A tap is refused with a toast while
 * CloudLocalManager reports isHangUping. Otherwise the tap goes through RegionalCheck, and the
 * result either opens the VIP purchase page or, on PASS, stores the regional for the app id.
 * setRegionalListener must be called before such a tap reaches the listener.
 */
package com.torrera.yuanshenmap.zennorio.view.regional;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudTipsEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalCheck;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择线路，
 */
public class RegionalInfoView extends BaseCustomViewGroup {
    private static final String TAG = "RegionalInfoView";

    @BindView(R.id.regional_recycler_view)
    RecyclerView regionalRecycler;

    private GameRegionalAdapter adapter;
    private CloudEntity cloudEntity;
    private RegionalListener listener;

    public RegionalInfoView(@NonNull Context context) {
        super(context);
    }

    public RegionalInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionalInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.view_regional_info;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        // The list is vertical. The adapter is attached later, in show, each time it is called.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        regionalRecycler.setLayoutManager(layoutManager);

    }

    public void show(CloudEntity cloudEntity) {
        this.cloudEntity = cloudEntity;
        List<DisplayableItem> adapterData = new ArrayList<>();
        // getCurrentRegionalResultInfo must return a non-null result here, or show throws.
        List<RegionalEntity> regionalEntities = RegionalHelper.getInstance().getCurrentRegionalResultInfo().getList();
        adapterData.add(new CloudTipsEntity());
        // mContext is cast to Activity, so this view must be created with an Activity context. The
        // regional rows are appended after the header, so the tips row always stays at position 0.
        GameRegionalAdapter gameRegionalAdapter = new GameRegionalAdapter((Activity) mContext, adapterData, cloudEntity.app_id);
        adapterData.addAll(regionalEntities);
        regionalRecycler.setAdapter(gameRegionalAdapter);

        gameRegionalAdapter.setItemClickListener(new GameRegionalAdapter.ItemClickedListener() {
            @Override
            public void onClicked(RegionalEntity regionalEntity) {
                if (CloudLocalManager.getInstance().isHangUping()) {
                    ToastUtils.show("当前游戏正在挂机中，请先结束挂机再切换线路");
                    return;
                }

                //校验

                String enterType = cloudEntity.enter_type;
                // The check may change cloudEntity.enter_type, so the value is saved before the
                // check and written back after it, whatever the result.
                RegionalCheck.CheckResult check = RegionalCheck.check(regionalEntity, cloudEntity);
                cloudEntity.enter_type = enterType;
                // Results other than UN_VIP and PASS do nothing. After the purchase page opens,
                // the listener is still notified.
                if (check == RegionalCheck.CheckResult.UN_VIP) {
                    AppUtils.openBuyCloudVip(mContext);
                    listener.onSelected();
                } else if (check == RegionalCheck.CheckResult.PASS) {
                    //保存
                    RegionalEntity vipRegional = RegionalHelper.getInstance().autoChangeToVipRegionalIfNeed(regionalEntity);

                    RegionalEntity local = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
                    // If the stored mapping is already the same regional, nothing is saved and the
                    // listener is not called, so tapping the current line changes nothing.
                    if (!vipRegional.isSameRegional(local)) {
                        RegionalMappingMgr.get().save(cloudEntity.app_id, vipRegional);
                        //保存已经更新。
                        ToastUtils.show("下次启动，将以新线路进入游玩。");
                    } else {
                        return;
                    }

                    listener.onSelected();
                }
            }
        });
    }

    public void setRegionalListener(RegionalListener listener) {
        this.listener = listener;
    }

    /**
     * onSelected is called after the purchase page opens, or after a different regional has been
     * saved.
     */
    public interface RegionalListener {
        void onSelected();
    }
}
