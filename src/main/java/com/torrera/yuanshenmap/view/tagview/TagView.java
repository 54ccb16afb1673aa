/*
 * Flow layout for tags: addTag only stores a Tag, and refresh turns the whole list into TextView
 * children, so new tags appear only after refresh. onMeasure and onLayout walk the children in the
 * same order, placing them left to right with a fixed gap. Each starts a new row when the next
 * child would pass the right edge. A click reports the tag's index as it was at refresh time.
 */
package com.torrera.yuanshenmap.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签组: 标签从左到右排开, 一行放不下就换行; refresh()按当前的标签重建
 */
public class TagView extends ViewGroup {
    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;
    private final int spacing;
    private final int padH;
    private final int padV;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Gap between tags and rows, and the inner padding of each tag, converted from dp once; at
        // density 3 the gap is 24 px.
        spacing = (int) (8 * density);
        padH = (int) (12 * density);
        padV = (int) (5 * density);
    }

    public void addTag(Tag tag) {
        tags.add(tag);
    }

    public List<Tag> getTags() {
        // Returns the live list, so changes made through it also show only after refresh.
        return tags;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void refresh() {
        // Children are rebuilt from scratch, so earlier views and their click listeners are
        // dropped.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final Tag tag = tags.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(tag.text);
            tv.setTextColor(tag.tagTextColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padH, padV, padH, padV);
            if (tag.background != null) {
                // A new drawable from the constant state keeps tags that share one background from
                // sharing its state and bounds; without a constant state the same instance is
                // used.
                tv.setBackground(tag.background.getConstantState() == null ? tag.background
                        : tag.background.getConstantState().newDrawable());
            }
            // position and tag are captured at refresh time; reordering the list later does not
            // change what a click reports until the next refresh.
            tv.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position, tag);
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width there is no limit, so all tags stay in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test means the first tag of a row never wraps, so a tag wider than the row
            // still gets a row of its own.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // x carries a trailing gap that widest subtracts; tags 100 and 60 wide with an 8 px
            // gap give x = 176 and widest = 168.
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row adds its height with no trailing gap.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // A bounded spec takes the full available width; an unbounded one wraps to the widest row
        // plus padding.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure but against the actual right edge, so the rows match the
            // measured height when the laid-out width equals the measured width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
