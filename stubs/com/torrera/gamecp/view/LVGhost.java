/*
 * The animation here is a one-second up-and-down bob of a simple rounded body and two round hands,
 * and it stops only on detach or when startAnim runs again; the library's ghost view is a fuller
 * drawing and also offers stopAnim.
 */
package com.torrera.gamecp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the loading-animation library's ghost view that gamecp embeds (no registry serves it):
 * a ghost body in the view colour with two hands in the hand colour, bobbing up and down once
 * startAnim() is called.
 */
public class LVGhost extends View {

    private final Paint bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    private float offset;

    public LVGhost(Context context) {
        this(context, null);
    }

    public LVGhost(Context context, AttributeSet attrs) {
        super(context, attrs);
        bodyPaint.setColor(Color.GRAY);
        handPaint.setColor(Color.WHITE);
    }

    public void setViewColor(int color) {
        bodyPaint.setColor(color);
        invalidate();
    }

    public void setHandColor(int color) {
        handPaint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f, 0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float dy = offset * h / 10;
        rect.set(w / 4, h / 6 + dy, w * 3 / 4, h * 5 / 6 + dy);
        canvas.drawRoundRect(rect, w / 4, w / 4, bodyPaint);
        float r = w / 12;
        canvas.drawCircle(w / 4, h / 2 + dy, r, handPaint);
        canvas.drawCircle(w * 3 / 4, h / 2 + dy, r, handPaint);
    }
}
