/*
 * Shows a game's strategy panel built from one CloudHelpEntity: a topic header, a grid of tools,
 * up to two strategy entries and a list of activities. setData hides the whole view when the
 * entity has no strategy; otherwise it runs the four init steps, and each step hides its own
 * section when its list is empty. Clicks end in openStrategy, which adds orientation, an open flag
 * and the user's token, id and type to the link, then fires an ACTION_VIEW intent with a custom
 * scheme. Grid clicks first pass a floating-window permission check and then ask the registered
 * callback to close.
 */
package com.torrera.yuanshenmap.zennorio.view.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.utils.ImageUtils;
import com.torrera.lib.view.MediumBoldTextView;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.entity.ActionEntity;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.zennorio.entity.StrategyEntity;
import com.torrera.yuanshenmap.zennorio.entity.StrategyItemEntity;
import com.torrera.yuanshenmap.zennorio.view.AutoGridView;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.helper.FloatingPermissionMgr;
import com.torrera.yuanshenmap.utils.DoubleClickUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvozo.kwgame.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class StrategyInfoView extends BaseCustomViewGroup {

    @BindView(R.id.game_icon_iv)
    RoundedImageView imageView;
    @BindView(R.id.game_title_tv)
    MediumBoldTextView titleTv;
    @BindView(R.id.strategy_ll)
    LinearLayout strategyLl;
    @BindView(R.id.tv_strategy_btn)
    TextView tvStrategyBtn;
    @BindView(R.id.hot_tools_grid_view)
    AutoGridView hotToolsGridView;
    @BindView(R.id.show_more_ll)
    LinearLayout showMoreToolsLL;
    @BindView(R.id.strategy_content_ll)
    LinearLayout strategyContentLl;
    @BindView(R.id.strategy_more_grid_view)
    AutoGridView strategyMoreGridView;
    @BindView(R.id.activity_content_ll)
    LinearLayout activityContentLl;
    @BindView(R.id.hot_tools_content_ll)
    LinearLayout hotToolsContentLl;

    @BindView(R.id.rv_activitys_container)
    RecyclerView rvActivitysContainer;
    @BindView(R.id.activity_more_btn)
    LinearLayout activityMoreBtn;
    @BindView(R.id.strategy_more_btn)
    LinearLayout strategyMoreBtn;


    public StrategyInfoView(Context context) {
        super(context);
    }

    public StrategyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrategyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This early return is the only null guard that initStrategyHead and getToolsGridData rely on,
     * since both read the strategy without checking it.
     */
    public void setData(final CloudHelpEntity cloudHelpEntity, final CloudEntity cloudEntity) {
        StrategyEntity strategyEntity = cloudHelpEntity.getStrategy();
        if (strategyEntity==null){
            setVisibility(GONE);
            return;
        }
        initStrategyHead(cloudHelpEntity, cloudEntity);
        initHotTools(cloudHelpEntity, cloudEntity);
        initStrategyMore(cloudHelpEntity, cloudEntity);
        initActivityContent(cloudHelpEntity,cloudEntity);
    }

    /**
     * 活动
     */
    private void initActivityContent(CloudHelpEntity cloudHelpEntity, final CloudEntity cloudEntity) {
        // An empty activity list hides the section. Otherwise the RecyclerView gets a vertical
        // LinearLayoutManager and a CloudActivityAdapter, which receives this view along with the
        // list and the cloud entity.
        StrategyEntity strategyEntity = cloudHelpEntity.getStrategy();
        if (strategyEntity!=null) {
            List<ActionEntity> lists = strategyEntity.getActivity_list_7201();
            if (lists.size()==0){
                activityContentLl.setVisibility(GONE);
            }else {
                activityContentLl.setVisibility(VISIBLE);
                rvActivitysContainer.setLayoutManager(new LinearLayoutManager(mContext));
                rvActivitysContainer.setAdapter(new CloudActivityAdapter(this,getContext(),lists,cloudEntity));
            }
        }else {
            activityContentLl.setVisibility(GONE);
        }

    }

    /**
     * Shows up to two strategy entries and wires the more button to the topic link; an empty
     * strategy list hides the section. Both click paths skip fast repeat taps and require the
     * floating-window permission, showing a toast when it is missing. They then open the link and
     * call needClose on the callback if one is set.
     */
    private void initStrategyMore(final CloudHelpEntity cloudHelpEntity, final CloudEntity cloudEntity) {
        final StrategyEntity strategyEntity = cloudHelpEntity.getStrategy();
        if (strategyEntity!=null) {
            List<StrategyItemEntity> strategyItemEntities = strategyEntity.getStrategy_list();

            if (strategyItemEntities.size() > 0) {
                List<StrategyItemEntity> lists = new ArrayList<>();
                // Only the first two entries are shown. With five entries the grid gets items 0
                // and 1; with two or fewer it gets all of them.
                if (strategyItemEntities.size() > 2) {
                    lists.add(strategyItemEntities.get(0));
                    lists.add(strategyItemEntities.get(1));
                } else {
                    lists.addAll(strategyItemEntities);
                }
                StrategyMoreAdapter adapter = new StrategyMoreAdapter(getContext(), lists);
                adapter.setOnItemClickListener(new BaseSimpleListAdapter.onItemClickListener<StrategyItemEntity>() {
                    @Override
                    public void onItemClick(final StrategyItemEntity bean, View itemView, int position) {
                        if (DoubleClickUtils.isFastClick()) {
                            return;
                        }
                        // The context is cast to Activity, so a click throws ClassCastException
                        // unless this view was created with an Activity context.
                        FloatingPermissionMgr.check((Activity) getContext(), false,
                                new FloatingPermissionMgr.FloatingPermissionCallBack() {
                                    @Override
                                    public void unPermissionDone() {
                                        ToastUtils.show("请打开悬浮窗和通知栏权限");
                                    }

                                    @Override
                                    public void hasPermissionDone() {
                                        LogUtils.i("有悬浮窗权限");
                                        openStrategy(bean.getUrlInfo().getUrl(), cloudEntity);
                                        if (callBack != null) {
                                            callBack.needClose();
                                        }
                                    }
                                });
                    }
                });
                strategyMoreGridView.setAdapter(adapter);
                strategyContentLl.setVisibility(VISIBLE);
                // The more button opens the topic's interface link, not the URL of any single
                // entry.
                strategyMoreBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DoubleClickUtils.isFastClick()) {
                            return;
                        }
                        FloatingPermissionMgr.check((Activity)getContext(), false,
                                new FloatingPermissionMgr.FloatingPermissionCallBack() {
                                    @Override
                                    public void unPermissionDone() {
                                        ToastUtils.show("请打开悬浮窗和通知栏权限");
                                    }

                                    @Override
                                    public void hasPermissionDone() {
                                        LogUtils.i("有悬浮窗权限");
                                        openStrategy(strategyEntity.getTopic_info().getInterface_link(), cloudEntity);
                                        if (callBack != null) {
                                            callBack.needClose();
                                        }
                                    }
                                });
                    }
                });
            } else {
                strategyContentLl.setVisibility(GONE);
            }
        }else {
            strategyContentLl.setVisibility(GONE);
        }
    }

    /**
     * Set by getToolsGridData when the tool list is longer than the grid shows. initHotTools reads
     * it right after that call, so it reflects the latest setData.
     */
    private boolean showMore = false;
    /**
     * Kept in a field so the show-more click can swap the full tool list into the same adapter.
     */
    private StrategyToolsAdapter strategyToolsAdapter;

    /**
     * Fills the tools grid with the trimmed list from getToolsGridData and hides the section when
     * that list is empty. Tapping a tool opens its cloud link after the fast-tap and permission
     * checks, then asks the callback to close.
     */
    private void initHotTools(final CloudHelpEntity cloudHelpEntity, final CloudEntity cloudEntity) {
        final List<ActionEntity> toolsList = getToolsGridData(cloudHelpEntity);
        if (toolsList.size()==0){
            hotToolsContentLl.setVisibility(GONE);
        }else {
            hotToolsContentLl.setVisibility(VISIBLE);
            strategyToolsAdapter = new StrategyToolsAdapter(getContext(), toolsList);
            strategyToolsAdapter.setOnItemClickListener(new BaseSimpleListAdapter.onItemClickListener<ActionEntity>() {
                @Override
                public void onItemClick(final ActionEntity bean, View itemView, int position) {
                    if (DoubleClickUtils.isFastClick()) {
                        return;
                    }
                    FloatingPermissionMgr.check((Activity) getContext(), false,
                            new FloatingPermissionMgr.FloatingPermissionCallBack() {
                                @Override
                                public void unPermissionDone() {
                                    ToastUtils.show("请打开悬浮窗和通知栏权限");
                                }

                                @Override
                                public void hasPermissionDone() {
                                    openStrategy(bean.getCloud_link(), cloudEntity);
                                    if (callBack != null) {
                                        callBack.needClose();
                                    }
                                }
                            });
                }
            });
            hotToolsGridView.setAdapter(strategyToolsAdapter);
            // The show-more row appears only when tools were cut off. Tapping it replaces the
            // adapter's list with the full tool list and hides the row, so the grid stays expanded
            // until setData runs again.
            if (showMore) {
                showMoreToolsLL.setVisibility(VISIBLE);
                showMoreToolsLL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ActionEntity> tools_list = cloudHelpEntity.getStrategy().getTool_list();
                        strategyToolsAdapter.setLists(tools_list);
                        showMoreToolsLL.setVisibility(GONE);
                    }
                });
            } else {
                showMoreToolsLL.setVisibility(GONE);
            }
        }

    }

    /**
     * Chooses how many tools the grid starts with and sets showMore as a side effect. The limit is
     * 4, or 8 when there are no activities and no strategies. With a limit of 8 and 10 tools, the
     * first 8 are returned and showMore stays true. With exactly 8 tools, the >= test caps end at
     * 8 and clears showMore, so no show-more row appears for a list that already fits.
     */
    private List<ActionEntity> getToolsGridData(CloudHelpEntity cloudHelpEntity) {
        List<ActionEntity> lists;
        StrategyEntity strategyEntity = cloudHelpEntity.getStrategy();
        List<ActionEntity> activityList = strategyEntity.getActivity_list_7201();
        List<StrategyItemEntity> strategyList = strategyEntity.getStrategy_list();
        List<ActionEntity> toolsList = strategyEntity.getTool_list();
        lists = new ArrayList<>();
        // Assumed true here and cleared below once the whole list fits.
        showMore = true;
        // without activities and strategies the tools grid gets more room
        int end = 4;
        if (activityList.size() == 0 && strategyList.size() == 0) {
            end = 8;
        }
        if (end >= toolsList.size()) {
            end = toolsList.size();
            showMore = false;
        }
        for (int i = 0; i < end; i++) {
            lists.add(toolsList.get(i));
        }

        return lists;
    }


    /**
     * Loads the topic icon and title into the header. A header tap opens the topic link directly,
     * without the permission check or the close callback that the grid clicks use.
     */
    private void initStrategyHead(CloudHelpEntity cloudHelpEntity, final CloudEntity cloudEntity) {
        final ActionEntity topicInfo = cloudHelpEntity.getStrategy().getTopic_info();
        ImageUtils.show(imageView, topicInfo.getIcon());
        titleTv.setText(topicInfo.getInterface_title());
        strategyLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                openStrategy(topicInfo.getInterface_link(), cloudEntity);
            }
        });
    }

    /**
     * Layout resource that holds the views bound to the fields above.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_strategy;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

    }


    /**
     * Builds the user part of the query: token T, id U and type Y give
     * "&token=T&uid=U&user_type=Y". It starts with '&' because the caller has already added ori
     * and open.
     */
    private String getOtherParams(CloudEntity cloudEntity) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("&token=").append(cloudEntity.user_token)
                .append("&uid=").append(cloudEntity.user_id)
                .append("&user_type=").append(cloudEntity.type);
        return stringBuilder.toString();
    }

    /**
     * Puts the parameters before the fragment. For example, "p?x=1#a" becomes
     * "p?x=1&ori=1&open=1&token=…#a". Everything after the first '#' is kept as the fragment.
     */
    private String addParamsBeforeAnchor(String link, CloudEntity cloudEntity) {
        // With a limit of 2, any later '#' stays inside the fragment, and a trailing '#' still
        // yields an empty second element, so "p#" becomes "p?ori=...#". Callers must pass a link
        // that contains '#', or split[1] does not exist.
        String[] split = link.split("#", 2);
        String urlStr = split[0];
        String urlAnchor = split[1];
        StringBuilder stringBuilder = new StringBuilder();
        // The '?' test looks only at the part before the fragment, so a '?' inside the fragment
        // does not change the separator.
        if (!urlStr.contains("?")) {
            stringBuilder.append(urlStr).append("?ori=").append(getOrientation())
                    .append("&open=" + 1)
                    .append(getOtherParams(cloudEntity));
        } else {
            stringBuilder.append(urlStr).append("&ori=").append(getOrientation())
                    .append("&open=" + 1)
                    .append(getOtherParams(cloudEntity));
        }


        stringBuilder.append("#").append(urlAnchor);
        return stringBuilder.toString();
    }

    private String addParams(String link, CloudEntity cloudEntity) {
        if (link.contains("#")) {
            return addParamsBeforeAnchor(link, cloudEntity);
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (!link.contains("?")) {
            stringBuilder.append(link).append("?ori=").append(getOrientation())
                    .append("&open=" + 1)
                    .append(getOtherParams(cloudEntity));
        } else {
            stringBuilder.append(link).append("&ori=").append(getOrientation())
                    .append("&open=" + 1)
                    .append(getOtherParams(cloudEntity));
        }

        return stringBuilder.toString();
    }

    /**
     * A null or empty link only shows a toast. Otherwise the link, with its parameters added, is
     * placed after "url=" in a new_strategytool URI and opened with ACTION_VIEW. Any exception,
     * such as ActivityNotFoundException when no app handles that scheme, is logged instead of
     * crashing the click.
     */
    private void openStrategy(String link, CloudEntity cloudEntity) {
        if (TextUtils.isEmpty(link)) {
            ToastUtils.show("站主正在加紧建设中，请等会再来视察吧~");
            return;
        }
        LogUtils.i("link :" + link);
        try {
            String realUrl = "new_strategytool://open?url=" + addParams(link, cloudEntity);
            Uri content_url = Uri.parse(realUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("打开攻略站失败");
        }
    }

    /**
     * Builds a forum link from the section id and the current orientation, then opens it the same
     * way as openStrategy, logging any failure.
     */
    private void openForum(String sid, CloudEntity cloudEntity) {
        try {
            String realUrl = "new_strategytool://open?url=https://bbs.example/forum-" + sid + ".htm?ori=" + getOrientation() + "&open=1";
            Uri content_url = Uri.parse(realUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("打开论坛失败");
        }
    }

    /**
     * 获取屏幕方向
     */
    public int getOrientation() {
        // Maps the display rotation to the ori value: 1 for rotations 0 and 180, 2 for 90 and 270.
        // Any other value keeps the initial 1.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int orientation = windowManager.getDefaultDisplay().getRotation();

        int screen = 1;
        switch (orientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                screen = 1;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                screen = 2;
                break;
            default:
                break;
        }
        return screen;
    }

    /**
     * Optional; every caller checks it for null before calling needClose.
     */
    private StrategyCallBack callBack;

    /**
     * Lets the host close the panel after a link is opened from a grid or from the strategy more
     * button.
     */
    public interface StrategyCallBack {
        void needClose();
    }

    public void setStrategyCallBack(StrategyCallBack callBack) {
        this.callBack = callBack;
    }

    public StrategyCallBack getCallBack() {
        return callBack;
    }
}
