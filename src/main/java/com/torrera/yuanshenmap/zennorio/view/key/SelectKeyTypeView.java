/*
 * Popup list of GlobalConfig entries given by the caller, laid over a space view that closes it
 * when tapped. The first show() builds the adapter, sets the list width to the anchor's width with
 * wrap-content height, and places the list just under the anchor. Later calls only make it
 * visible, so the data, listener and position from the first call stay in use. Picking an entry
 * passes that GlobalConfig to the listener and hides the popup.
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
import com.torrera.yuanshenmap.zennorio.entity.GlobalConfig;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.List;

public class SelectKeyTypeView extends BaseCustomViewGroup {

    @BindView(R.id.space_view)
    View mSpaceView;
    @BindView(R.id.list_view)
    ListView mListView;

    private SelectKeyTypeAdapter mAdapter;

    public SelectKeyTypeView(Context context) {
        super(context);
    }

    public SelectKeyTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectKeyTypeView(Context context, AttributeSet attrs, int defStyle) {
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
        // Closes the popup without reporting any selection.
        setVisibility(GONE);
    }

    /**
     * The data list is read only while mAdapter is still null, so any list passed on a later call
     * is not shown.
     */
    public void show(View locationView, List<GlobalConfig> data, OnSelectedTypeListener onSelectedTypeListener ){
        if (mAdapter == null){
            int[] location = new int[2];
            // Fills location with the anchor's x and y on the screen.
            locationView.getLocationOnScreen(location);
            int width = locationView.getWidth();
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            int deviceHeight = UiUtil.getDeviceHeight(mContext);

            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mAdapter = new SelectKeyTypeAdapter(mContext, data);
            mListView.setLayoutParams(layoutParams);
            mAdapter.setOnItemClickListener(new BaseSimpleListAdapter.onItemClickListener<GlobalConfig>() {
                @Override
                public void onItemClick(GlobalConfig bean, View view, int position) {
                    if (onSelectedTypeListener != null){
                        onSelectedTypeListener.onSelected(bean);
                    }
                    // Hides the popup after every pick, whether or not a listener was given.
                    setVisibility(GONE);
                }
            });
            mListView.setAdapter(mAdapter);

            mListView.setX(location[0]);
            // The list top is placed at the anchor's bottom edge on screen. For example, an anchor
            // at y=300 with height 50 gives y=350.
            mListView.setY(locationView.getHeight() + location[1]);
        }

        setVisibility(VISIBLE);
    }

    public interface OnSelectedTypeListener{
        void onSelected(GlobalConfig selectedType);
    }
}
