/*
 * Shows a list of choices as an overlay anchored above or below a given view, and reports the
 * tapped choice. show makes the overlay visible, sizes the list to at most five rows, places it at
 * the anchor's screen position and wires up item clicks. A tap on the background frame or on an
 * item hides the overlay again. The listener is read at click time, so it may be set before or
 * after show.
 */
package com.torrera.yuanshenmap.zennorio.view.key.popview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.base.BaseSimpleListAdapter;
import com.torrera.yuanshenmap.zennorio.view.key.edit.Direction;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.List;

public class PopView extends BaseCustomViewGroup {

    @BindView(R.id.pop_view_parent)
    FrameLayout mPopViewParent;
    @BindView(R.id.auto_list_view)
    ListView mAutoListView;

    private PopViewItemClickedListener mPopViewItemClickedListener;

    public PopView(Context context) {
        super(context);
    }

    public PopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {

        return R.layout.custom_view_pop;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        // Tapping the frame outside the list dismisses the overlay without notifying the listener.
        mPopViewParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }


    private void hide() {
        setVisibility(GONE);
    }

    /**
     * Returns the view's top-left corner in screen coordinates as {x, y}.
     */
    private int[] getLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public void show(View view, Direction direction, List<IPopItem> dataSource, String current) {
        setVisibility(VISIBLE);
        int showItemNum;
        // Lists of more than five items are capped at five rows of height, and the list scrolls
        // for the rest.
        if (dataSource.size() <= 5) {
            showItemNum = dataSource.size();
        } else {
            showItemNum = 5;
        }
        int totalLongHeight = UiUtil.dp2Px(mContext, 30.5f);//单个item长度
        // If one row comes to 61 px, three items give 183 px in total.
        int viewHeight = totalLongHeight * showItemNum;
        ViewGroup.LayoutParams layoutParams = mAutoListView.getLayoutParams();  //取控件当前的布局参数
        layoutParams.height = viewHeight;
        mAutoListView.setLayoutParams(layoutParams);
        PopViewAdapter popViewAdapter = new PopViewAdapter(mContext, dataSource, current);
        mAutoListView.setAdapter(popViewAdapter);
        // Any direction other than UP takes the else branch.
        if (direction == Direction.UP) {
            int[] location = getLocation(view);
            int x = location[0];
            int y = location[1];
            // measure(0, 0) uses unspecified specs, so the height used here is the anchor's
            // preferred height rather than its laid-out height.
            view.measure(0, 0);
            int measuredHeight = view.getMeasuredHeight();
            mAutoListView.setX(x);
            // The list's bottom ends one anchor height above the anchor's top. For example, with
            // top 500, anchor height 40 and list height 183, the list top is 500 - 183 - 40 = 277
            // and its bottom is 460.
            mAutoListView.setY(y - viewHeight - measuredHeight);
        } else {
            int[] location = getLocation(view);
            int x = location[0];
            int y = location[1];
            view.measure(0, 0);
            int measuredHeight = view.getMeasuredHeight();
            mAutoListView.setX(x);
            // The list top sits at the anchor's bottom and then extends
            // downward. For example, 500 + 40 = 540.
            mAutoListView.setY(y + measuredHeight);
        }
        // Each show call builds a fresh adapter and attaches a new click handler to it.
        popViewAdapter.setOnItemClickListener(new BaseSimpleListAdapter.onItemClickListener<IPopItem>() {
            @Override
            public void onItemClick(IPopItem bean, View itemView, int position) {
                // The listener is optional, and the overlay hides after an item tap either way.
                if (mPopViewItemClickedListener != null) {
                    mPopViewItemClickedListener.onClicked(bean);
                }
                hide();
            }
        });
    }


    public void setPopViewItemClickedListener(PopViewItemClickedListener popViewItemClickedListener) {
        mPopViewItemClickedListener = popViewItemClickedListener;
    }

    public interface PopViewItemClickedListener {
        void onClicked(IPopItem text);
    }
}
