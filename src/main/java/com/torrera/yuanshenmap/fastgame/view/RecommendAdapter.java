/*
 * Fills each grid cell with a recommended game's icon and its name, shortened to five characters
 * when longer. The holder finds the image and text views once, and bindView then sets their
 * content from the item's data.
 */
package com.torrera.yuanshenmap.fastgame.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.base.BaseViewHolder;
import com.torrera.yuanshenmap.entity.RecommendDataEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class RecommendAdapter  extends BaseSimpleListAdapter<RecommendDataEntity.GameDataEntity, RecommendAdapter.Holder> {

    public RecommendAdapter(Context ctx, List<RecommendDataEntity.GameDataEntity> infos) {
        super(ctx, infos);
    }

    @Override
    public Holder getHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected void bindView(int position, Holder holder, View convertView, RecommendDataEntity.GameDataEntity data) {
        ImageUtils.show(holder.iv,data.getIcopath());
        String name = data.getAppname();
        // A name longer than five characters keeps its first five and gains "...". A
        // seven-character name shows as its first five characters plus the dots, while a
        // five-character name shows unchanged.
        if(name.length()>5){
            String temp = name.substring(0,5);
            holder.tv.setText(temp+"...");
        }else{
            holder.tv.setText(name);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recommend;
    }

    public class Holder extends BaseViewHolder {
        RoundedImageView iv;
        TextView tv;
        public Holder(View itemView) {
            super(itemView);
            // The lookups run once per holder, and bindView only reads these cached fields.
            iv = (RoundedImageView) itemView.findViewById(R.id.recommend_iv);
            tv=itemView.findViewById(R.id.recommend_tv);
        }
    }
}
