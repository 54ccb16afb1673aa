/*
 * A row of tag labels in which at most one is selected, and clicking the selected tag clears the
 * selection. init reads the child width, title flag and gravity from attributes, and setData
 * rebuilds the row's children from a string list. Each child keeps a Boolean view tag that records
 * whether it is selected. Its click handler flips that state through changeBackGround and reports
 * the new index and state to an optional listener.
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

public class TagInvertSeView extends BaseCustomViewGroup {
    @BindView(R.id.double_selected_title)
    TextView mDoubleSelectedTitle;
    @BindView(R.id.selected_ll)
    LinearLayout mSelectedLl;
    private boolean needTitle;
    /**
     * Width in dp used when the attribute gives none; init converts it to pixels.
     */
    private static final int DEFAULT_CHILD_WIDTH = 48;
    private int childWidth;
    /**
     * Values the gravity attribute may take; any other value leaves the row's gravity unchanged in
     * setData.
     */
    private static final int CENTER = 1, LEFT = 2;
    private int gravity;
    /**
     * Index of the selected tag, or -1 once the selected tag is clicked again; an index outside
     * the list leaves every tag grey.
     */
    private int currentTag = 0;
    private OnTagClickedListener mOnTagClickedListener;


    public TagInvertSeView(Context context) {
        super(context);
    }

    public TagInvertSeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagInvertSeView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The title shows only when the attribute allows it and a title is given; otherwise GONE
        // removes it from the layout entirely.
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
        // Old children are removed so that a repeated call replaces the row instead of appending
        // to it; the tag list must not be null.
        mSelectedLl.removeAllViews();
        for (int i = 0; i < tag.size(); i++) {
            String tagStr = tag.get(i);
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.font_black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setGravity(Gravity.CENTER);
            textView.setText(tagStr);
            // The loop variable changes and cannot be captured, so this copy gives each click
            // handler its own row index.
            int tagIndex = i;
            if (i == currentTag) {
                textView.setBackground(getResources().getDrawable(R.drawable.bg_green_bg_30_stoke));
                // The Boolean view tag records whether this child is selected; the click handler
                // reads it to choose between selecting and deselecting.
                textView.setTag(true);
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.bg_eeeee_bg_30_stoke));
                textView.setTag(false);
            }

            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Example: with tag 2 selected, clicking tag 0 selects it and reports (0,
                    // true); clicking tag 0 again sets -1, turns every tag grey and reports (-1,
                    // false).
                    if (!((Boolean) textView.getTag())) {
                        TagInvertSeView.this.currentTag = tagIndex;
                        changeBackGround(TagInvertSeView.this.currentTag);
                        if (mOnTagClickedListener != null) {
                            mOnTagClickedListener.onClicked(TagInvertSeView.this.currentTag, true);
                        }
                    }else {
                        TagInvertSeView.this.currentTag = -1;
                        changeBackGround(TagInvertSeView.this.currentTag);
                        if (mOnTagClickedListener != null) {
                            mOnTagClickedListener.onClicked(TagInvertSeView.this.currentTag, false);
                        }
                    }

                }
            });

            // Each tag has the configured fixed width and fills the row's height; every tag after
            // the first gets a 16dp left margin as spacing.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(childWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            if (i != 0) {
                layoutParams.leftMargin = UiUtil.dp2Px(mContext, 16);
            }
            textView.setLayoutParams(layoutParams);
            mSelectedLl.addView(textView);


        }
    }

    /**
     * Repaints every child and rewrites its Boolean tag so that only index currentTag is marked
     * selected; -1 or any out-of-range index clears them all.
     */
    private void changeBackGround(int currentTag) {
        for (int j = 0; j < mSelectedLl.getChildCount(); j++) {
            View child = mSelectedLl.getChildAt(j);
            if (j == currentTag) {
                child.setBackground(getResources().getDrawable(R.drawable.bg_green_bg_30_stoke));
                child.setTag(true);
            } else {
                child.setBackground(getResources().getDrawable(R.drawable.bg_eeeee_bg_30_stoke));
                child.setTag(false);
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
         * tagIndex -1 取消 未选中
         */
        void onClicked(int tagIndex, boolean selected);
    }
}
