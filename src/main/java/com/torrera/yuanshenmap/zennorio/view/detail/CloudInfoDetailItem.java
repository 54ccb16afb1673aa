/*
 * Builds a panel of function items for a cloud game session and reports taps to one
 * FunctionItemListener. initItem creates the adapter, so it must run before getCurrentSelected.
 * The listener must be set before any item is tapped, because item clicks call it without a null
 * check. The exit and small-window buttons skip the call when no listener is set. The small-window
 * button's visibility follows picture-in-picture support, and initOri removes the content area's
 * left margin when the display is in portrait.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.view.recyclerview.BaseRecyclerAdapter;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.VipInfo;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.utils.PictureInPictureUtils;

import java.util.List;

public class CloudInfoDetailItem extends BaseCustomViewGroup {

    @BindView(R.id.cloud_info_detail_recycler_view)
    RecyclerView itemRecyclerView;

    @BindView(R.id.exit_game_ll)
    LinearLayout exitGameLl;

    @BindView(R.id.open_tiny)
    LinearLayout openTiny;

    @BindView(R.id.info_detail_item_rl)
    RelativeLayout infoDetailItemRl;

    /**
     * Receives all three kinds of tap; null until setFunctionItemListener is called.
     */
    private FunctionItemListener listener;

    /**
     * Created in initItem and null before then; each initItem call replaces it.
     */
    private ItemAdapter adapter;

    public CloudInfoDetailItem(Context context) {
        super(context);
    }

    public CloudInfoDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudInfoDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Nothing is set up here; the click listeners are attached in initAfter.
     */
    @Override
    protected void init(View inflate, AttributeSet attrs) {

    }

    @Override
    protected void initAfter() {
        super.initAfter();
        exitGameLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitGame();
                }
            }
        });

        openTiny.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openTiny();
                }
            }
        });
    }

    public void initItem(CloudHelpEntity data, CloudEntity cloudEntity) {
        // CloudItemMgr supplies the items for this help data and game; a new adapter is built on
        // each call, so any earlier selection is lost.
        List<FunctionItem> functionItem = CloudItemMgr.getFunctionItem(data, cloudEntity);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        itemRecyclerView.setLayoutManager(manager);
        adapter = new ItemAdapter(getContext(), functionItem);
        adapter.setItemClickedListener(new BaseRecyclerAdapter.ItemClickedListener<FunctionItem>() {
            @Override
            public void onItemClicked(FunctionItem clickedItem, View item, int position) {
                adapter.setSelected(position);
                // A tap on the strategy-tool item also logs an analytics event tagged with the
                // app_id before the listener runs.
                if (clickedItem.getType() == CloudItemMgr.STRATEGY_TOOL) {
                    MobclickAgentHelper.onMobEvent("cloudfloatingwindow_strategy", cloudEntity.app_id);
                }
                listener.onClicked(clickedItem);
            }
        });
        itemRecyclerView.setAdapter(adapter);
    }

    public void updateUser(VipInfo vip_info) {
        // The small-window button shows only when PictureInPictureUtils reports that
        // picture-in-picture is possible.
        if (PictureInPictureUtils.isCanPipMode(getContext())) {
            openTiny.setVisibility(VISIBLE);
        } else {
            openTiny.setVisibility(GONE);
        }
    }

    private int getOrientation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        // A rotation of 90 or 270 degrees counts as landscape, and 0 or 180 as portrait. For
        // example, a phone turned on its side reports ROTATION_90 and gets ORIENTATION_LANDSCAPE.
        // The value comes from the current display rotation, not from the configuration.
        if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    public void initOri() {
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) infoDetailItemRl.getLayoutParams();
        // Only portrait changes the layout, by setting the left margin to 0; in landscape the
        // existing margin stays.
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.leftMargin = 0;
            infoDetailItemRl.setLayoutParams(layoutParams);
        }
    }

    public void setFunctionItemListener(FunctionItemListener listener) {
        this.listener = listener;
    }

    public FunctionItem getCurrentSelected() {
        // Throws NullPointerException if initItem has not run yet.
        return adapter.getSelected();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_cloud_info_detail_item;
    }

    public interface FunctionItemListener {
        void onClicked(FunctionItem functionItem);

        void onExitGame();

        void openTiny();
    }
}
