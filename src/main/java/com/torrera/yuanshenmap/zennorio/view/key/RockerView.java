package com.torrera.yuanshenmap.zennorio.view.key;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The on-screen joystick: a round area with a knob that follows the finger inside it. It reports the
 * knob's position, its angle and distance from the centre, and the 8-way direction it points to.
 * Mode 0 is the layout editor, where it takes no touches; any other mode plays.
 */
public class RockerView extends View {

    public enum Direction {
        DIRECTION_UP, DIRECTION_DOWN, DIRECTION_LEFT, DIRECTION_RIGHT,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT
    }

    public enum DirectionMode {
        DIRECTION_8
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    public interface OnCenterMoveListener {
        /**
         * x, y: the knob's centre in this view's pixels; isBack: the knob went back to the centre.
         */
        void onMove(float x, float y, boolean isBack);
    }

    public interface OnAngleChangeListener {
        void onStart();

        /**
         * @param radio the angle in degrees, 0 to the right, growing clockwise (90 is down)
         * @param roll  the knob's distance from the centre
         * @param xy    the knob's centre
         */
        void angle(double radio, double roll, Point xy);

        void onFinish();
    }

    /**
     * Clockwise from the right, one for each 45 degree sector.
     */
    private static final Direction[] DIRECTIONS_8 = {
            Direction.DIRECTION_RIGHT, Direction.DIRECTION_DOWN_RIGHT, Direction.DIRECTION_DOWN,
            Direction.DIRECTION_DOWN_LEFT, Direction.DIRECTION_LEFT, Direction.DIRECTION_UP_LEFT,
            Direction.DIRECTION_UP, Direction.DIRECTION_UP_RIGHT
    };

    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rockerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point centerPoint = new Point();
    private final Point rockerPosition = new Point();
    private int areaRadius;
    private int rockerRadius = 40;
    private int mode = 1;

    private OnShakeListener onShakeListener;
    private OnCenterMoveListener onCenterMoveListener;
    private OnAngleChangeListener onAngleChangeListener;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        areaPaint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
        rockerPaint.setColor(Color.argb(0xcc, 0xff, 0xff, 0xff));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void setOnCenterMoveListener(OnCenterMoveListener listener) {
        onCenterMoveListener = listener;
    }

    public void setOnAngleChangeListener(OnAngleChangeListener listener) {
        onAngleChangeListener = listener;
    }

    public int getAreaRadio() {
        return areaRadius;
    }

    public Point getCenterPoint() {
        return centerPoint;
    }

    public int getRockerRadius() {
        return rockerRadius;
    }

    public void setRockerRadius(int radius) {
        rockerRadius = radius;
        invalidate();
    }

    /**
     * Puts the knob back in the centre.
     */
    public void refreshLocation() {
        rockerPosition.set(centerPoint.x, centerPoint.y);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerPoint.set(w / 2, h / 2);
        areaRadius = Math.min(w, h) / 2;
        refreshLocation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerPoint.x, centerPoint.y, areaRadius, areaPaint);
        canvas.drawCircle(rockerPosition.x, rockerPosition.y, rockerRadius, rockerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onShakeListener != null) onShakeListener.onStart();
                if (onAngleChangeListener != null) onAngleChangeListener.onStart();
                moveRocker(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveRocker(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshLocation();
                if (onCenterMoveListener != null) {
                    onCenterMoveListener.onMove(centerPoint.x, centerPoint.y, true);
                }
                if (onShakeListener != null) onShakeListener.onFinish();
                if (onAngleChangeListener != null) onAngleChangeListener.onFinish();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The knob follows the touch but stays inside the area, its edge at most on the area's edge.
     */
    private void moveRocker(float touchX, float touchY) {
        double dx = touchX - centerPoint.x;
        double dy = touchY - centerPoint.y;
        double distance = Math.hypot(dx, dy);
        double maxDistance = Math.max(0, areaRadius - rockerRadius);
        if (distance > maxDistance) {
            dx = dx * maxDistance / distance;
            dy = dy * maxDistance / distance;
            distance = maxDistance;
        }
        rockerPosition.set((int) Math.round(centerPoint.x + dx), (int) Math.round(centerPoint.y + dy));
        invalidate();
        if (onCenterMoveListener != null) {
            onCenterMoveListener.onMove(rockerPosition.x, rockerPosition.y, false);
        }
        if (distance == 0) {
            return;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        if (onAngleChangeListener != null) {
            onAngleChangeListener.angle(angle, distance, rockerPosition);
        }
        if (onShakeListener != null) {
            onShakeListener.direction(directionOf(angle));
        }
    }

    static Direction directionOf(double angle) {
        return DIRECTIONS_8[(int) ((angle + 22.5) / 45) % 8];
    }
}
