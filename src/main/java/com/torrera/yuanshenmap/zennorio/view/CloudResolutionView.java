/*
 * Shows the video-quality options of a cloud session as a row of tappable labels and applies the
 * chosen one through ZennoRioHelper. initData builds the rows once from the server's list, or
 * builds a single adaptive row when that list's size differs from what the helper supports.
 * autoChangeQuality then restores the last position saved for the game, or else the server
 * default. Positions, not ids, tie these steps together: row i is list entry i, and notifyQuality
 * restyles by child index and saves that index under a per-game preference key, so the rows must
 * be built before any notify.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.VideoQualityInfo;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.CloudHelpEntity;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.DoubleClickUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.ixvozo.kwgame.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudResolutionView extends BaseCustomViewGroup {
    /**
     * Prefix of the per-game preference key that stores the last selected row position.
     */
    private static final String LAST_QUALITY = "last_quality";

    private VideoQualityInfo currentQuality;

    private List<VideoQualityInfo> currentSupportQuality;

    /**
     * Set true when autoChangeQuality applies a saved or default position; only the setter clears
     * it.
     */
    private boolean isAutoChangeQuality = false;

    /**
     * Id of the adaptive entry. notifyQuality never passes this entry to ZennoRioHelper.
     */
    private static final int AUTO_QUALITY = -100;

    //当前通知出去的Position，会在真实通知到容器之前，让其他的分辨率失效
    private int currentNotifyQuality = -1;
    @BindView(R.id.resolution_ll)
    LinearLayout resolutionLl;

    private QualityClicked clicked;

    //避免重复初始化
    private boolean isInit = false;

    /**
     * Set only by autoChangeQuality; until then notifyQuality does nothing, so taps reach only the
     * QualityClicked listener.
     */
    private CloudEntity cloudEntity;

    public CloudResolutionView(Context context) {
        super(context);
    }

    public CloudResolutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CloudResolutionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_cloud_resolution;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

    }

    //首次初始化，当前容器支持的所有分辨率
    private void initQuality(CloudHelpEntity cloudHelpEntity) {
        // Returns without adding rows when either the entity or its quality list is null.
        if (cloudHelpEntity == null) return;
        List<VideoQualityInfo> supportQuality = ZennoRioHelper.getInstance().getSupportQuality();
        LogUtils.i("supportQuality :" + supportQuality);
        List<VideoQualityInfo> video_quality_list = cloudHelpEntity.getImage_quality_list();
        if (video_quality_list == null) {
            return;
        }
        LogUtils.i("image_quality_list:" + new Gson().toJson(video_quality_list));
        //使用接口返回的字段
        currentSupportQuality = new ArrayList<>();
        // On a size mismatch, for example the helper supports 3 qualities while the server lists
        // 4, the view falls back to one selected adaptive row. Equal sizes show the server list
        // and highlight whichever entry shares an id with the helper's current quality.
        if (supportQuality.size() != video_quality_list.size()) {
            currentQuality = new VideoQualityInfo(AUTO_QUALITY, "自适应");
            currentSupportQuality.add(currentQuality);
        } else {
            currentQuality = ZennoRioHelper.getInstance().getCurrentQuality();
            currentSupportQuality.addAll(video_quality_list);
        }

        // Rows are appended in list order, so child index i stays equal to list position i, which
        // notifyQuality and the click positions depend on. The list is fully built first because
        // createTextView reads its size.
        for (int i = 0; i < currentSupportQuality.size(); i++) {
            VideoQualityInfo videoQuality = currentSupportQuality.get(i);
            LogUtils.i("当前容器支持的分辨率:" + videoQuality.name + " id:" + videoQuality.id);
            View view = createTextView(currentQuality, videoQuality, i);
            resolutionLl.addView(view);
        }
    }

    /**
     * 填充区域
     */
    private View createTextView(VideoQualityInfo currentQuality, VideoQualityInfo videoQuality, int pos) {
        //选择某一个档
        View view = View.inflate(getContext(), R.layout.resolution_item, null);
        TextView resolutionItemTv = view.findViewById(R.id.resolution_item_tv);
        View spaceView = view.findViewById(R.id.resolution_space_view);

        resolutionItemTv.setText(videoQuality.name);
        //最后一项不显示间隔
        if (pos + 1 == currentSupportQuality.size()) {
            // With 3 entries, pos 2 is the last one (2 + 1 == 3), so its spacer is GONE and no gap
            // trails the row.
            spaceView.setVisibility(View.GONE);
        } else {
            spaceView.setVisibility(View.VISIBLE);
        }
        // The entry is kept as the tag so that notifyQuality can read back its id and pass it to
        // the helper.
        resolutionItemTv.setTag(videoQuality);
        // Matching is by id, and a null current quality leaves every row unselected.
        if (currentQuality != null && currentQuality.id == videoQuality.id) {
            resolutionItemTv.getPaint().setFakeBoldText(true);//加粗;
            resolutionItemTv.setTextColor(Color.parseColor("#0aac3c"));
            resolutionItemTv.setBackground(getResources().getDrawable(R.drawable.resolution_check_true_bg));
        } else {
            resolutionItemTv.getPaint().setFakeBoldText(false);//取消加粗;
            resolutionItemTv.setTextColor(Color.parseColor("#a7a8a7"));
            resolutionItemTv.setBackground(null);
        }
        resolutionItemTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick(1500) flags are dropped before the listener or any switch
                // runs.
                if (DoubleClickUtils.isFastClick(1500)) {
                    return;
                }
                if (clicked != null) {
                    // The listener receives the position before notifyQuality restyles the rows
                    // and applies the quality.
                    clicked.onClicked(pos);
                }
                //提前切换
                notifyQuality(pos);
            }
        });
        return view;
    }

    public interface QualityClicked {
        void onClicked(int pos);
    }
    /**
     * 初始化,注意不要重复初始化
     */
    public void initData(CloudHelpEntity cloudHelpEntity) {
        // This guard makes repeated calls, including the one inside autoChangeQuality, return
        // without appending a second set of rows.
        if (isInit) {
            return;
        }
        initQuality(cloudHelpEntity);
        isInit = true;
    }

    public void setQualityClicked(QualityClicked clicked) {
        this.clicked = clicked;
    }

    /**
     * 是否已自动切换过画质
     */
    public boolean isAutoChangeQuality() {
        return isAutoChangeQuality;
    }

    /**
     * 设置是否已自动切换过画质
     */
    public void setIsAutoChangeQuality(boolean isAutoChange) {
        isAutoChangeQuality = isAutoChange;
    }

    /**
     * 获取上一次的分辨率key
     */
    private String getLastQualityKey(String gameId) {
        // For game id "g1" the key is "last_quality_g1".
        return LAST_QUALITY + "_" + gameId;
    }

    /**
     * 自动切换画质
     */
    public void autoChangeQuality(CloudHelpEntity cloudHelpEntity, CloudEntity cloudEntity) {
        // Builds the rows first so that the position notified below has a child to select.
        // cloudEntity is stored before the null check so that later taps can save positions.
        initData(cloudHelpEntity);
        this.cloudEntity = cloudEntity;
        if (cloudHelpEntity == null) {
            return;
        }

        // A value of -1 means nothing was saved for this game; a saved position wins over the
        // server default.
        int lastQuality = SPUtil.getInt(getLastQualityKey(cloudEntity.game_id), -1);
        //情况：曾经选中过清晰等情况
        if (lastQuality != -1) {
            isAutoChangeQuality = true;
            //回显最后一次的选项
            notifyQuality(lastQuality);
            return;
        }
        // A default of -1 leaves the selection and the flag unchanged; any other value is used as
        // a row position, just like a saved one.
        int defaultQuality = cloudHelpEntity.getImage_quality_default();
        LogUtils.i("默认线路: " + defaultQuality);
        //情况：未配置or从来没选中的情况
        if (defaultQuality != -1) {
            isAutoChangeQuality = true;
            //按照推荐的画质模式切一次
            notifyQuality(defaultQuality);
        }

    }

    public void notifyQuality(int pos) {
        if(cloudEntity == null)return;
        // Recorded and saved before restyling, even when pos matches no row. For example, with a
        // saved 2 after the list shrank to one row, every row is unselected and no quality is set.
        currentNotifyQuality = pos;
        //用于存储当前选中的位置
        SPUtil.setInt(getLastQualityKey(cloudEntity.game_id), pos);
        for (int i = 0; i < resolutionLl.getChildCount(); i++) {
            View childAt = resolutionLl.getChildAt(i);
            TextView resolutionItemTv = childAt.findViewById(R.id.resolution_item_tv);
            // The child index is compared with pos, the same position that the click handler and
            // the saved preference use.
            if (pos == i) {
                resolutionItemTv.getPaint().setFakeBoldText(true);//加粗;
                resolutionItemTv.setTextColor(Color.parseColor("#0aac3c"));
                resolutionItemTv.setBackground(getResources().getDrawable(R.drawable.resolution_check_true_bg));
                VideoQualityInfo videoQuality = (VideoQualityInfo) resolutionItemTv.getTag();
                LogUtils.i("quality " + videoQuality.id + " name " + videoQuality.name);
                //是自适应
                if (videoQuality.id == AUTO_QUALITY) {
                    // The adaptive entry is never sent to ZennoRioHelper; when it is the sole row,
                    // returning here leaves no other row to restyle.
                    return;
                }
                //手动设置了画质
                ZennoRioHelper.getInstance().setVideoQuality(videoQuality);
            } else {
                resolutionItemTv.getPaint().setFakeBoldText(false);//取消加粗;
                resolutionItemTv.setTextColor(Color.parseColor("#a7a8a7"));
                resolutionItemTv.setBackground(null);
            }
        }
    }

    /**
     * Last position passed to notifyQuality, or -1 before any call.
     */
    public int getCurrentNotifyQuality() {
        return currentNotifyQuality;
    }

    /**
     * 根据id获取画质名称
     */
    public String getQualityDes(int id) {
        // Looks up by id rather than by position. Returns an empty string before initData has
        // built the list, or when no entry has that id.
        if (currentSupportQuality == null || currentSupportQuality.size() == 0) {
            return "";
        }
        for (int i = 0; i < currentSupportQuality.size(); i++) {
            VideoQualityInfo videoQuality = currentSupportQuality.get(i);
            if (videoQuality.id == id) {
                return videoQuality.name;
            }
        }
        return "";
    }
}
