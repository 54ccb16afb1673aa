/*
 * Popup list of the codes from ViewType.getValidTypeList, laid over a space view. A tap on the
 * space view closes the popup without picking anything. show() builds the adapter, sizes the list
 * and places it under the anchor view only on its first call. Later calls just make the popup
 * visible again, so they keep the first anchor position and the first listener. Picking a row
 * reports its code and hides the popup.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.UiUtil;

public class SelectBtnTypeView extends BaseCustomViewGroup {

    @BindView(R.id.space_view)
    View mSpaceView;
    @BindView(R.id.list_view)
    ListView mListView;

    private SelectBtnAdapter mAdapter;

    public SelectBtnTypeView(Context context) {
        super(context);
    }

    public SelectBtnTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectBtnTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_selected_type;
    }

    @Override
    protected void init(View rootView, AttributeSet attrs) {

    }

    @OnClick(R.id.space_view)
    public void onViewClicked() {
        // Hides the whole popup; no selection is reported.
        setVisibility(GONE);
    }

    /**
     * The list width matches the anchor, and its height is fixed at ten rows of 30 dp. For
     * example, at a density of 2, 30 dp is 60 px, so the height is 600 px.
     */
    public void show(View locationView, OnSelectedTypeListener onSelectedTypeListener ){
        if (mAdapter == null){
            int[] location = new int[2];
            // Fills location with the anchor's x and y on the screen.
            locationView.getLocationOnScreen(location);
            int width = locationView.getWidth();
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            int deviceHeight = UiUtil.getDeviceHeight(mContext);
            int height = UiUtil.dp2Px(mContext,30)*10;

            layoutParams.width = width;
            layoutParams.height = height;

            mAdapter = new SelectBtnAdapter(mContext, ViewType.getValidTypeList());
            mListView.setLayoutParams(layoutParams);
            mAdapter.setOnItemClickListener(new BaseSimpleListAdapter.onItemClickListener<Integer>() {
                @Override
                public void onItemClick(Integer bean, View view, int position) {
                    if (onSelectedTypeListener != null){
                        onSelectedTypeListener.onSelected(bean);
                    }
                    // Hides the popup after a pick even when no listener was given.
                    setVisibility(GONE);
                }
            });
            mListView.setAdapter(mAdapter);

            mListView.setX(location[0]);
            // The list top is placed at the anchor's bottom edge. For example, an anchor at y=200
            // with height 40 puts the list at y=240.
            mListView.setY(locationView.getHeight() + location[1]);
        }

        setVisibility(VISIBLE);
    }

    public interface OnSelectedTypeListener{
        void onSelected(int bean);
    }
}
