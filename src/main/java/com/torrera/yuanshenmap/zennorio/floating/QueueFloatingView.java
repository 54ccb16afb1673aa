/*
 * Inflates the floating bubble layout and shows either a queue style with an icon and position
 * number or a text style with an icon and label. Touches on both styles go unchanged to one
 * TouchListener, so the owner, not this view, decides whether a gesture is a drag or a tap.
 */
package com.torrera.yuanshenmap.zennorio.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.utils.ImageUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvozo.kwgame.LogUtils;

public class QueueFloatingView extends BaseCustomViewGroup {
    @BindView(R.id.queue_close_btn)
    RelativeLayout closeBtn;
    @BindView(R.id.floating_view)
    LinearLayout floatingView;
    @BindView(R.id.queue_floating_tv)
    TextView queueTv;
    @BindView(R.id.queue_floating_iv)
    RoundedImageView floatingIv;
    @BindView(R.id.cloud_queue_iv)
    RoundedImageView cloudQueueIv;
    @BindView(R.id.cloud_queue_num_tv)
    TextView cloudQueueNumTv;
    @BindView(R.id.cloud_floating_style)
    RelativeLayout cloudFloatingStyle;
    private TouchListener touchListener;

    public QueueFloatingView(Context context) {
        super(context);
    }

    public QueueFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueueFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true consumes each event, which keeps MOVE and UP arriving after the DOWN; this
     * holds even when no listener is set.
     */
    @Override
    protected void init(View view, AttributeSet attrs) {
        this.floatingView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onTouch(event);
                }
                return true;
            }

        });
        this.cloudFloatingStyle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onTouch(event);
                }
                return true;
            }

        });
    }

    /**
     * Turning the number into text matters: setText with a bare int would look it up as a string
     * resource id, so position 12 must reach it as "12".
     */
    public void updatePosition(int position) {
        this.cloudQueueNumTv.setText(position + "");
    }

    public void updateText(String text) {
        this.queueTv.setText(text);
    }

    /**
     * QUEUE shows the queue style and writes the position; BACKGROUND_TIPS and KWGAME both show
     * the text style with the same label, and a null type changes no visibility. The icon goes to
     * both image views whatever the type, so either style shows it once visible.
     */
    public void startFloating(int position, String icon, Floating type) {
        if (type == Floating.QUEUE) {
            cloudFloatingStyle.setVisibility(VISIBLE);
            floatingView.setVisibility(GONE);
            updatePosition(position);
        } else if (type == Floating.BACKGROUND_TIPS) {
            queueTv.setText("返回游戏");
            cloudFloatingStyle.setVisibility(GONE);
            floatingView.setVisibility(VISIBLE);
        } else if (type == Floating.KWGAME) {
            queueTv.setText("返回游戏");
            cloudFloatingStyle.setVisibility(GONE);
            floatingView.setVisibility(VISIBLE);
        }
        LogUtils.i(" startFloating ficon:" + icon);
        ImageUtils.show(floatingIv, icon);
        ImageUtils.show(cloudQueueIv, icon);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * The layout must contain every id bound above, since the binding requires each one.
     */
    @Override
    protected int getLayoutID() {
        return (R.layout.custom_view_queue_floating);
    }

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }
}
