/*
 * A drawn toggle: clicks flip the state through setChecked, which redraws and tells the listener
 * only when the state really changes. onMeasure asks for 48 by 28 dp, and onDraw paints a rounded
 * track with a white knob at its left or right end.
 */
package com.torrera.yuanshenmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关: 点击切换; 绿色轨道为开, 灰色为关, 白色圆点在开时靠右
 */
public class SwitchButton extends View {
    private static final int COLOR_ON = Color.parseColor("#23C268");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Clicks go through setChecked, so taps and calls from code notify the listener the same
        // way.
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 状态改变时通知监听者
     */
    public void setChecked(boolean checked) {
        // Setting the current value does nothing, so the listener never hears a repeat, and
        // setting the same value again from inside the listener does not loop.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 48x28 dp default unless the parent's spec limits or fixes it; at
        // density 2 that is 96 by 56 pixels.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // A radius of half the height gives fully round ends.
        float radius = h / 2;
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre sits one radius in from the active end and is inset by a tenth of the
        // height; with h = 56 and w = 96, the on state draws a circle of radius 22.4 at x = 68.
        canvas.drawCircle(checked ? w - radius : radius, radius, radius - h / 10, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
