/*
 * Draws one regional line row in the chooser list: the name, optional VIP marks, queue time text,
 * a busy-level badge and the selected styling. The dialog passes in the saved line id and type,
 * and a row counts as chosen only when both match its entity. For the chosen row, the listener's
 * hasLastQueueNum can replace the queue estimate and drives the busy level; other rows use their
 * own queue minutes. Busy levels come from RegionalHelper's current result info, and
 * setRegionLineStyle draws them.
 */
package com.torrera.yuanshenmap.zennorio.prepare.regional;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.view.recyclerview.BaseDelegate;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.lib.view.recyclerview.DisplayableItem;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalLineStatus;
import com.torrera.yuanshenmap.zennorio.entity.VipInfo;
import com.torrera.yuanshenmap.zennorio.helper.UserInfoManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RegionalDelegate extends BaseDelegate<DisplayableItem,RegionalDelegate.Holder> {
    /**
     * Set together with selectedCloudId at construction and never changed by this class, so
     * tapping another row does not move the chosen mark here.
     */
    protected String selectedType;
    protected String selectedCloudId;
    private RegionalChooseDialog.DialogRegionalListener listener;

    public RegionalDelegate(Activity appCompatActivity, String lineId, String lineType, RegionalChooseDialog.DialogRegionalListener listener) {
        super(appCompatActivity);
        this.selectedType = lineType;
        this.selectedCloudId= lineId;
        this.listener = listener;
    }

    @Override
    protected boolean isShow(DisplayableItem regionalEntity) {
        // Takes only RegionalEntity items whose cmt is exactly the empty string; the head and foot
        // items and entries with any other cmt are not drawn by this delegate.
        return regionalEntity instanceof RegionalEntity && ((RegionalEntity) regionalEntity).getCmt().equals("");
    }

    @Override
    protected Holder getHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected void bindView(Holder holder, int position, List<DisplayableItem> datas) {
        // Rows are recycled, so the branches below set each visibility they touch to a definite
        // value instead of relying on the layout default.
        RegionalEntity regionalEntity = (RegionalEntity) datas.get(position);
        String regionalName = regionalEntity.getName();
        holder.regionalQueueTitleTv.setText(regionalName);
        // Type "1" shows the tag and the background. Other types hide them with INVISIBLE, which
        // keeps their space in the row.
        boolean ShouldShowVIPBackground = regionalEntity.getType().equals("1");
        if (ShouldShowVIPBackground){
            holder.vipTagIv.setVisibility(View.VISIBLE);
            holder.vipBgIv.setVisibility(View.VISIBLE);
        }
        else {
            holder.vipTagIv.setVisibility(View.INVISIBLE);
            holder.vipBgIv.setVisibility(View.INVISIBLE);
        }
        // New-user tunnel rows: a cached VIP (non-null info with is_vip) sees the normal status
        // row, while anyone else, including when no VIP info is cached, sees the guide text and
        // the new-user flag instead.
        if (regionalEntity.isNew_user_tunnel()){
            VipInfo vipInfo = UserInfoManager.getCacheVip();
            if (vipInfo != null && vipInfo.isIs_vip()){
                holder.vipGuideTv.setVisibility(View.GONE);
                holder.lineStatusLl.setVisibility(View.VISIBLE);
                holder.newUserVipFlagTv.setVisibility(View.GONE);

            }else {
                holder.vipGuideTv.setVisibility(View.VISIBLE);
                holder.lineStatusLl.setVisibility(View.GONE);
                holder.newUserVipFlagTv.setVisibility(View.VISIBLE);

            }
        }
        else {
            holder.newUserVipFlagTv.setVisibility(View.GONE);
            holder.vipGuideTv.setVisibility(View.GONE);
            holder.lineStatusLl.setVisibility(View.VISIBLE);
        }
        String busyStatusDescription ;
        // Example: getQueueMinute() of 0 gives "无需排队" in color_0aac3c, and 12 gives "预计排队约12分钟" in
        // color_7a7d7a.
        if (regionalEntity.getQueueMinute()==0){
            holder.regionalQueueTimeTv.setTextColor(appCompatActivity.getResources().getColor(R.color.color_0aac3c));
            busyStatusDescription = "无需排队";
        }
        else {
            busyStatusDescription = "预计排队约"+regionalEntity.getQueueMinute()+"分钟";
            holder.regionalQueueTimeTv.setTextColor(appCompatActivity.getResources().getColor(R.color.color_7a7d7a));
        }
        holder.regionalQueueTimeTv.setText(busyStatusDescription);

        RegionalLineStatus status;

        boolean isChosen = false;
        // An empty or null selectedCloudId means no row is chosen. Otherwise both id and type must
        // match, so two lines with the same id but different types are told apart.
        if(!TextUtils.isEmpty(selectedCloudId) && selectedCloudId.equals(regionalEntity.getId()) && regionalEntity.getType().equals(selectedType)) {
            isChosen = true;
        }
        if(isChosen){
            holder.selectStyleRl.setVisibility(View.VISIBLE);
            holder.selectedFlagTv.setVisibility(View.VISIBLE);
            // Overrides the new-user branch above: on the chosen row this flag is made INVISIBLE
            // even for a non-VIP user.
            holder.newUserVipFlagTv.setVisibility(View.INVISIBLE);
            holder.contentRl.setBackgroundDrawable(appCompatActivity.getResources().getDrawable(R.drawable.queue_regional_selected_bg));
            holder.regionalQueueTitleTv.setEnabled(true);
            // -1 means there is no last queue number. Otherwise the text is rebuilt from
            // getTargetNumMinute; for example, if hasLastQueueNum() returns 30 and
            // getTargetNumMinute(30) returns 8, it reads "预计排队约8分钟". The text color stays the one
            // chosen from getQueueMinute above.
            if (listener.hasLastQueueNum() != -1){
                int targetNum = regionalEntity.getTargetNumMinute(listener.hasLastQueueNum());
                busyStatusDescription = "预计排队约"+targetNum+"分钟";
                holder.regionalQueueTimeTv.setText(busyStatusDescription);
            }else {
                holder.regionalQueueTimeTv.setText(busyStatusDescription);

            }

            whenRegionalSelectedStyle(holder);
            // The chosen row's busy level is always computed from getTargetNumMinute with the
            // listener's value, -1 included, not from getQueueMinute.
            int targetnum = regionalEntity.getTargetNumMinute(listener.hasLastQueueNum());
            status = RegionalHelper.getInstance().getCurrentRegionalResultInfo().getBusy_level().format(targetnum);
        } else {
            //未选中
            holder.contentRl.setBackgroundDrawable(appCompatActivity.getResources().getDrawable(R.drawable.bg_white_all_10));
            holder.selectStyleRl.setVisibility(View.GONE);
            holder.selectedFlagTv.setVisibility(View.GONE);
            holder.regionalQueueTitleTv.setEnabled(false);
            whenRegionalunSelectedStyle(holder);
            // Unchosen rows take their busy level from their own queue minutes.
            status = RegionalHelper.getInstance().getCurrentRegionalResultInfo().getBusy_level().format(regionalEntity.getQueueMinute());
        }
        setRegionLineStyle(status,holder);
    }

    /**
     * Leisure and Less share one color and dot drawable, as do Busy and UNKNOW, while Full has its
     * own. Both the label and the dot are set every time, because rows are recycled.
     */
    private void setRegionLineStyle(RegionalLineStatus busyLevel, Holder holder) {
        switch (busyLevel) {
            case Leisure:
                holder.statusTv.setText("空闲");
                holder.statusTv.setTextColor(appCompatActivity.getResources().getColor(R.color.color_0aac3c));
                holder.statusView.setBackground(appCompatActivity.getResources().getDrawable(R.drawable.circle_23c268));
                break;
            case Less:
                holder.statusTv.setText("少量");
                holder.statusTv.setTextColor(appCompatActivity.getResources().getColor(R.color.color_0aac3c));
                holder.statusView.setBackground(appCompatActivity.getResources().getDrawable(R.drawable.circle_23c268));
                break;
            case Busy:
                holder.statusTv.setText("繁忙");
                holder.statusTv.setTextColor(appCompatActivity.getResources().getColor(R.color.color_ee8e1a));
                holder.statusView.setBackground(appCompatActivity.getResources().getDrawable(R.drawable.circle_ffa224));
                break;
            case Full:
                holder.statusTv.setText("爆满");
                holder.statusTv.setTextColor(appCompatActivity.getResources().getColor(R.color.color_f16456));
                holder.statusView.setBackground(appCompatActivity.getResources().getDrawable(R.drawable.circle_f16456));
                break;
            case UNKNOW:
                holder.statusTv.setText("未知");
                holder.statusTv.setTextColor(appCompatActivity.getResources().getColor(R.color.color_ee8e1a));
                holder.statusView.setBackground(appCompatActivity.getResources().getDrawable(R.drawable.circle_ffa224));
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.delegate_regional_item;
    }

    /**
     * This hook and the one below are empty and run after the selected or unselected styling, so a
     * subclass can add its own look on top.
     */
    protected void whenRegionalSelectedStyle(Holder holder) {
    }

    protected void whenRegionalunSelectedStyle(Holder holder) {
    }


    /**
     * A non-static inner class. Its fields have no access modifier so that
     * RegionalDelegate$Holder_ViewBinding in the same package can assign them.
     */
    public class Holder extends BaseRecyclerViewHolder {
        public Holder(View view) {
            super(view);
        }

        @BindView(R.id.content_rl)
        RelativeLayout contentRl;
        @BindView(R.id.vip_guide_tv)
        TextView vipGuideTv;
        @BindView(R.id.line_status)
        LinearLayout lineStatusLl;
        @BindView(R.id.regional_content_rl)
        RelativeLayout regionalContentRl;
        @BindView(R.id.regional_queue_title_tv)
        TextView regionalQueueTitleTv;
        @BindView(R.id.regional_queue_time_tv)
        TextView regionalQueueTimeTv;
        @BindView(R.id.regional_status_view)
        View statusView;
        @BindView(R.id.regional_status_tv)
        TextView statusTv;
        @BindView(R.id.regional_vip_tag_iv)
        ImageView vipTagIv;
        @BindView(R.id.select_style_rl)
        RelativeLayout selectStyleRl;
        @BindView(R.id.selected_line_flag_tv)
        TextView selectedFlagTv;
        @BindView(R.id.new_user_vip_flag_tv)
        TextView newUserVipFlagTv;
        @BindView(R.id.vip_bg_iv)
        RoundedImageView vipBgIv;

    }
}
