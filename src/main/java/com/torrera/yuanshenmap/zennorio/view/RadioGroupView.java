/*
 * A single-choice selector drawn as a horizontal RecyclerView of icon-and-label items. Its adapter
 * holds the one selected index. Tapping an item, or calling setSelectedPosition, stores the new
 * index and rebinds every row, so the chosen row shows its selected icon and all others show their
 * unselected icon. The choices are the fixed list from createGroupBtn, and the first one is
 * selected until something changes it. getSelected reads the stored index back.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torrera.lib.view.recyclerview.BaseRecyclerAdapter;
import com.torrera.lib.view.recyclerview.BaseRecyclerViewHolder;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupView extends BaseCustomViewGroup {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private RadioGroupAdapter radioGroupAdapter;

    public RadioGroupView(Context context) {
        super(context);
    }

    public RadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

        // Horizontal orientation lays the choices out side by side in one row.
        LinearLayoutManager liner = new LinearLayoutManager(mContext);
        liner.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(liner);

        radioGroupAdapter = new RadioGroupAdapter(mContext, createGroupBtn());
        mRecyclerView.setAdapter(radioGroupAdapter);
        radioGroupAdapter.setItemClickedListener(new BaseRecyclerAdapter.ItemClickedListener<GroupEntity>() {
            @Override
            public void onItemClicked(GroupEntity data, View view, int pos) {
                // Selection follows the clicked row's position, so a click on the already selected
                // row just rebinds with the same index.
                radioGroupAdapter.setCurrentSelected(pos);
            }
        });
    }

    /**
     * Builds three entries that share the same selected and unselected icons and differ only by
     * label. Their order fixes the positions that getSelected returns: 0, 1 and 2.
     */
    public List<GroupEntity> createGroupBtn() {
        List<GroupEntity> data = new ArrayList<>();
        data.add(new GroupEntity(R.mipmap.radio_icon_hover, R.mipmap.radio_icon_normal, "无"));
        data.add(new GroupEntity(R.mipmap.radio_icon_hover, R.mipmap.radio_icon_normal, "1P"));
        data.add(new GroupEntity(R.mipmap.radio_icon_hover, R.mipmap.radio_icon_normal, "2P"));
        return data;
    }

    public int getSelected(){
        return  radioGroupAdapter.getSelectedPosition();
    }

    public void setSelectedPosition(int position){
        radioGroupAdapter.setCurrentSelected(position);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_radio_group;
    }

    /**
     * Non-static inner class, so each entry needs an enclosing RadioGroupView instance, as in
     * createGroupBtn.
     */
    public class GroupEntity {
        public  int selectedResId;
        public  int unSelectedResId;
        public String text;

        public GroupEntity(int selectedResId, int unSelectedResId, String text) {
            this.selectedResId = selectedResId;
            this.unSelectedResId = unSelectedResId;
            this.text = text;
        }
    }

    public  class RadioGroupAdapter extends BaseRecyclerAdapter<GroupEntity, Holder> {
        /**
         * Starts at 0, so the first entry shows as selected before any click.
         */
        private int selected = 0;

        public RadioGroupAdapter(Context context, List<GroupEntity> list) {
            super(context, list);
        }

        @Override
        protected int getLayout() {
            return R.layout.item_group_view;
        }



        @Override
        protected void bindView(Holder holder, GroupEntity data, int position) {
            // Only the row whose position equals selected gets selectedResId. If selected is
            // outside the list's range, every row shows its unselected icon.
            if (selected == position) {
                holder.groupIv.setImageResource(data.selectedResId);
            } else {
                holder.groupIv.setImageResource(data.unSelectedResId);
            }
            holder.groupTv.setText(data.text);

            // Hides the spacer after the last item only. For example, with three entries, position
            // 2 gives 2 + 1 == 3 and becomes GONE, while positions 0 and 1 stay VISIBLE.
            if (position + 1 == getList().size()) {
                holder.spaceView.setVisibility(GONE);
            } else {
                holder.spaceView.setVisibility(VISIBLE);
            }
        }

        @Override
        protected Holder getHolder(View view) {
            return new Holder(view);
        }


        /**
         * Stores the index without a range check and calls notifyDataSetChanged. Every visible row
         * is rebound, so the old selection's icon is reset as well.
         */
        public void setCurrentSelected(int index) {
            selected = index;
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selected;
        }
    }

    public class Holder extends BaseRecyclerViewHolder {
        @BindView(R.id.group_iv)
        ImageView groupIv;
        @BindView(R.id.group_tv)
        TextView groupTv;
        @BindView(R.id.space_view)
        View spaceView;

        public Holder(View itemView) {
            super(itemView);
            // Looks up the icon and label directly from the item view. spaceView is not assigned
            // here.
            groupIv=itemView.findViewById(R.id.group_iv);
            groupTv=itemView.findViewById(R.id.group_tv);
        }


    }
}
