/*
 * A row of tag labels in which exactly one is highlighted; clicking any tag selects it and nothing
 * can deselect it. init reads the child width, title flag and gravity from attributes. setData
 * rebuilds the row's children from a string list. Each child keeps its own index as an Integer
 * view tag, and its click handler hands that index to changeBackGround and to an optional
 * listener.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.UiUtil;

import java.util.List;

public class TagSelectedView extends BaseCustomViewGroup {
    @BindView(R.id.double_selected_title)
    TextView mDoubleSelectedTitle;
    @BindView(R.id.selected_ll)
    LinearLayout mSelectedLl;
    private boolean needTitle;
    private static final int DEFAULT_CHILD_WIDTH = 48;
    private int childWidth;
    private static final int CENTER = 1, LEFT = 2;
    private int gravity;
    /**
     * Index of the highlighted tag; an index outside the list given to setData leaves every tag
     * grey.
     */
    private int currentTag = 0;
    private OnTagClickedListener mOnTagClickedListener;


    public TagSelectedView(Context context) {
        super(context);
    }

    public TagSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagSelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View root, AttributeSet attributeSet) {
        // reads the attribute set held by the base class
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TagSelectedView);
        // Indices 0, 1 and 2 are positions in the TagSelectedView styleable array, read as child
        // width, title flag and gravity.
        childWidth = typedArray.getDimensionPixelOffset(0, UiUtil.dp2Px(mContext, DEFAULT_CHILD_WIDTH));
        needTitle = typedArray.getBoolean(1, true);
        gravity = typedArray.getInt(2, LEFT);
        typedArray.recycle();
    }

    public void setData(String title, List<String> tag, int currentTag) {
        if (needTitle && title != null) {
            mDoubleSelectedTitle.setText(title);
            mDoubleSelectedTitle.setVisibility(View.VISIBLE);
        } else {
            mDoubleSelectedTitle.setVisibility(View.GONE);
        }
        this.currentTag = currentTag;
        Log.i(TAG, "gravity:" + gravity);
        if (gravity == CENTER) {
            mSelectedLl.setGravity(Gravity.CENTER);
        } else if (gravity == LEFT) {
            mSelectedLl.setGravity(Gravity.START);
        }
        // Clearing first makes repeated setData calls replace the row rather than append to it.
        mSelectedLl.removeAllViews();
        for (int i = 0; i < tag.size(); i++) {
            String tagStr = tag.get(i);
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.font_black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tagStr);
            if (i == currentTag) {
                textView.setBackground(getResources().getDrawable(R.drawable.bg_green_bg_30_stoke));
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.bg_eeeee_bg_30_stoke));
            }

            // The child's index is stored as an Integer view tag, and the click handler reads it
            // back to know which row was clicked.
            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tag that is already selected still calls the listener with the
                    // same index, so listeners may see repeats.
                    TagSelectedView.this.currentTag = (Integer) textView.getTag();
                    changeBackGround(TagSelectedView.this.currentTag);
                    if (mOnTagClickedListener != null) {
                        mOnTagClickedListener.onClicked(TagSelectedView.this.currentTag);
                    }
                }
            });

            // Every tag gets the configured fixed width and the row's full height; tags after the
            // first get a 16dp left margin, so three tags span three widths plus 32dp.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(childWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            if (i != 0) {
                layoutParams.leftMargin = UiUtil.dp2Px(mContext, 16);
                textView.setLayoutParams(layoutParams);
            }
            textView.setLayoutParams(layoutParams);
            mSelectedLl.addView(textView);


        }
    }

    /**
     * Turns only the child at index currentTag green and all the others grey; an out-of-range
     * index leaves all of them grey.
     */
    private void changeBackGround(int currentTag) {
        for (int j = 0; j < mSelectedLl.getChildCount(); j++) {
            View child = mSelectedLl.getChildAt(j);
            if (j == currentTag) {
                child.setBackground(getResources().getDrawable(R.drawable.bg_green_bg_30_stoke));
            } else {
                child.setBackground(getResources().getDrawable(R.drawable.bg_eeeee_bg_30_stoke));
            }
        }
    }

    /**
     * The listener is read at click time, so it may be set before or after setData.
     */
    public void setOnTagClickedListener(OnTagClickedListener listener) {
        mOnTagClickedListener = listener;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_tag_selected;
    }


    public interface OnTagClickedListener {
        /**
         * tagIndex runs from 0 to the list size minus one, matching the order passed to setData.
         */
        void onClicked(int tagIndex);
    }
}
