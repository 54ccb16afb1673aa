/*
 * Binds a list of GameEntity rows into a recycler list, showing each game's name, icon, a type
 * badge and a start button. Taps on the start button go to the one listener set through
 * setonBtnClicked. bindView, getHolder and getLayout are the BaseRecyclerAdapter overrides, and
 * Holder's view fields are filled by BottomShowDataAdapter$Holder_ViewBinding.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.utils.ImageUtils;
import com.torrera.lib.view.recyclerview.BaseRecyclerAdapter;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.GameEntity;
import com.torrera.yuanshenmap.utils.GameTypeCheckUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BottomShowDataAdapter extends BaseRecyclerAdapter<GameEntity, BottomShowDataAdapter.Holder> {
    private onBtnClicked clicked;

    public BottomShowDataAdapter(Context ctx, List<GameEntity> dates) {
        super(ctx, dates);
    }

    @Override
    protected void bindView(Holder holder, final GameEntity gameEntity, int position) {
        // Only the row at position 0 shows leftView. Every other row hides it, which also resets a
        // reused holder that earlier showed the first item.
        if (position == 0) {
            holder.leftView.setVisibility(View.VISIBLE);
        } else {
            holder.leftView.setVisibility(View.GONE);
        }
        holder.gameNameTv.setText(gameEntity.getAppname());
        ImageUtils.show(holder.gameIcon, gameEntity.getIconpath());
        String kb_game_type = gameEntity.getKb_game_type();
        // The checks run in order, so a type accepted by more than one check takes the first
        // matching branch. The fast-play branch and the fallback hide the badge, and the other two
        // set a badge image. Every branch sets both the badge visibility and the button label
        // because holders are reused across rows.
        if (GameTypeCheckUtil.isFastPlayGame(kb_game_type)){
            holder.iconTypeIv.setVisibility(View.INVISIBLE);
            holder.startPlay.setText("开始玩");
        }else if (GameTypeCheckUtil.isZennoRio(kb_game_type)) {
            holder.iconTypeIv.setVisibility(View.VISIBLE);
            holder.startPlay.setText("开始云玩");
            holder.iconTypeIv.setImageResource(R.mipmap.label_icon_yunwan);
        } else if (GameTypeCheckUtil.isMiniGame(kb_game_type)) {
            holder.iconTypeIv.setVisibility(View.VISIBLE);
            holder.startPlay.setText("开始玩");
            holder.iconTypeIv.setImageResource(R.mipmap.label_icon_mini);
        }else {
            holder.startPlay.setText("开始玩");
            holder.iconTypeIv.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on each bind, so a reused holder reports its current entity.
        // clicked is read at tap time, so a listener set after binding still gets taps, and taps
        // are ignored while it is null.
        holder.startPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicked!=null){
                    clicked.startPlay(gameEntity);
                }
            }
        });
    }

    /**
     * Holds a single listener; a later call replaces it, and passing null turns start taps off.
     */
    public void setonBtnClicked(onBtnClicked clicked) {
        this.clicked = clicked;
    }

    @Override
    protected Holder getHolder(View itemview) {
        return new Holder(itemview);
    }

    @Override
    protected int getLayout() {
        return R.layout.bottom_show_data_item;
    }

    /**
     * These fields are assigned from the row layout by BottomShowDataAdapter$Holder_ViewBinding,
     * using the ids in the annotations.
     */
    public static class Holder extends BaseRecyclerViewHolder {
        @BindView(R.id.game_icon)
        RoundedImageView gameIcon;
        @BindView(R.id.icon_type_iv)
        ImageView iconTypeIv;
        @BindView(R.id.game_name_tv)
        TextView gameNameTv;
        @BindView(R.id.left_view)
        View leftView;
        @BindView(R.id.start_play_tv)
        TextView startPlay;

        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the entity bound to the row whose start button was tapped.
     */
    public interface onBtnClicked {
        void startPlay(GameEntity gameEntity);
    }
}
