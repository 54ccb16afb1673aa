/*
 * Shows a floating icon and a close button whose events go to one TouchListener. The base class
 * calls init, which wires the listeners after floatingIv has been bound. Every touch on the icon
 * goes to onTouch, and a tap on the close button goes to onClose. showClose switches the close
 * button between visible and gone.
 */
package com.torrera.yuanshenmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;

public class FloatingView extends BaseCustomViewGroup {

    @BindView(R.id.floating_iv)
    ImageView floatingIv;

    private ImageView closeIv;

    private TouchListener touchListener;

    public FloatingView(Context context) {
        super(context);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View view, AttributeSet attrs) {

        // Returning true even when no listener is set makes the icon claim the whole gesture, so
        // it keeps getting move and up events.
        floatingIv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (null != touchListener){
                    touchListener.onTouch(event);
                }
                return true;
            }
        });

        // The close button is looked up here and not bound, so closeIv stays null until init has
        // run, and showClose depends on that.
        closeIv = findViewById(R.id.close_floating_iv);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != touchListener){
                    touchListener.onClose();
                }
            }
        });

    }

    /**
     * True makes the close button visible. False removes it from the layout (GONE), so it takes up
     * no space.
     */
    public void  showClose(boolean create){
        if (create){
            closeIv.setVisibility(VISIBLE);
        }else {
            closeIv.setVisibility(GONE);
        }
    }

    public void setTouchListener(TouchListener listener){
        this.touchListener = listener;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.floating_layout;
    }

    public interface TouchListener{
        void onTouch(MotionEvent event);
        void onClose();
    }
}
