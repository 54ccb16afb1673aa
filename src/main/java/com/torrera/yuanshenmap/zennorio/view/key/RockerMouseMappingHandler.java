/*
 * Moves an on-screen reticle image from a WheelView joystick that has mouse mapping turned on, and
 * in location-snap mode sends the reticle position through ZennoRioHelper.sendMouseEvent.
 * handler() looks for that WheelView among the main frame's direct children. It puts the reticle
 * into mouseContent and sets a move listener on the wheel; if no such wheel exists, it detaches
 * any existing reticle. The one shared instance keeps the reticle, the wheel and the remembered
 * point across calls. When the wheel's config sets isMouseTouch, a runnable repeats a pair of
 * mouse events every 100 ms while the stick is held.
 */
package com.torrera.yuanshenmap.zennorio.view.key;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.GlobalConfig;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.ixvozo.kwgame.LogUtils;

/**
 * 摇杆映射鼠标控制器
 */
public class RockerMouseMappingHandler {
    /**
     * Created eagerly and returned by get(), so every caller shares the same reticle view, wheel
     * and remembered offsets.
     */
    private static volatile  RockerMouseMappingHandler instance = new  RockerMouseMappingHandler();
    private ImageView mouseIv;
    private WheelView wheelView;
    /**
     * lastX and lastY hold the reticle centre recorded on release in snap mode. When both are 0,
     * no point is remembered and the next move uses the raw stick position.
     */
    private int lastX=0;
    private int lastY=0;
    /**
     * True while touchHandler is posted, so further press moves do not post it a second time.
     */
    private boolean isInTouch = false;

    public static  RockerMouseMappingHandler get(){
        return  instance;
    }

    /**
     * After this, the next snap-mode move places the reticle at the raw stick coordinates again.
     */
    public void clear(){
        lastX=0;
        lastY=0;
    }

    public void handler(GlobalConfig config, FrameLayout mainFrameContent, FrameLayout mouseContent){
        // A newly found wheel replaces the earlier one, and the listener below is set only on it.
        wheelView = hasRocketMappingMouse(mainFrameContent);
        if (wheelView != null){
            addMouseToGame(wheelView,mouseContent);
            wheelView.setMappingMouseListener(new WheelView.MappingMouseListener() {
                @Override
                public void onMove(int x, int y,boolean isBack,float percent_x,float percent_y,int mRocketViewWidth) {
                    // Without location snap, the reticle follows x,y directly and any remembered
                    // point is dropped.
                    if (!wheelView.getConfig().isLocationSnap){
                        lastX = lastY = 0 ;
                        setX(x);
                        setY(y);
                    }else{
                        if (!isBack){
                            // Both values are 0 here, so adding them leaves the raw position
                            // unchanged.
                            if (lastX == 0 && lastY == 0 ){
                                setX(x+lastX);
                                setY(y+lastY);
                            }else{
                                // The stick's offset from the screen centre is added to the
                                // remembered point. For example, on a 1920x1080 screen with
                                // x=1000, y=600, lastX=300 and lastY=200, move_x is 40 and move_y
                                // is 60, giving a centre of (340,260).
                                int move_x = x - UiUtil.getDeviceWidth(wheelView.getContext())/2;
                                setX(move_x + lastX);
                                int move_y = y - UiUtil.getDeviceHeight(wheelView.getContext())/2;
                                setY(move_y + lastY);
                            }

                            // Sends the reticle's view position, which is its top-left corner
                            // after the half-size shift in setX and setY, cut to int.
                            ZennoRioHelper.getInstance().sendMouseEvent(0x2002,2, (int) mouseIv.getX(), (int) mouseIv.getY());
                        }else {
                            // On release the reticle centre is stored, so the next press continues
                            // from there instead of from the raw stick point.
                            lastX = (int) (mouseIv.getX() + mouseIv.getWidth()/2) ;
                            lastY = (int) (mouseIv.getY() + mouseIv.getHeight()/2);
                        }
                    }

                    // Runs after every move in both modes; isBack marks the release.
                    handlerMouseTouchIfNeed(isBack);
                }

                @Override
                public void onFinish() {
                }
            });
        }else {
            if (mouseIv != null){
                ViewParent parent = mouseIv.getParent();
                if (parent instanceof ViewGroup){
                    ((ViewGroup)parent).removeView(mouseIv);
                    mouseIv = null;
                }
            }
        }
    }

    /**
     * Does nothing unless the wheel config has isMouseTouch. A press starts the repeating
     * runnable, and a release stops it.
     */
    private void handlerMouseTouchIfNeed(boolean isBack) {
        if (wheelView.getConfig().isMouseTouch){
            if (isBack){
                //抬起
                releaseHandler();
            }else{
                //按压

                if (isInTouch)
                    return;
                // Set only after the guard above, so one press posts the runnable once, however
                // many moves follow.
                isInTouch = true;
                LogUtils.i("点击事件handler");
                wheelView.post(touchHandler);
            }
        }
    }

    /**
     * Removing touchHandler from the wheel's queue stops the 100 ms loop it reposts itself into.
     */
    private void releaseHandler(){
        isInTouch = false;
        wheelView.removeCallbacks(touchHandler);
        LogUtils.i("点击事件handler 释放");
    }

    /**
     * Turns a centre x into a left edge and keeps it on screen. For example, with a 66 px reticle,
     * x=500 becomes 467, and any x below 33 becomes 0.
     */
    private void setX(int x){
        x = x - mouseIv.getWidth()/2;
        int width = UiUtil.getDeviceWidth(wheelView.getContext());
        if (x >= width){
            x = width - mouseIv.getWidth()/2;
        }

        if (x<=0){
            x = 0;
        }
        mouseIv.setX(x);
    }

    /**
     * Same as setX for the vertical axis, using the screen height.
     */
    private void setY(int y){
        y = y - mouseIv.getHeight()/2;
        int height = UiUtil.getDeviceHeight(wheelView.getContext());
        if (y >= height){
            y = height - mouseIv.getHeight()/2;
        }

        if (y<0){
            y = 0;
        }
        mouseIv.setY(y);
    }

    /**
     * Creates the 22 dp square reticle only once and reuses it. Each call places it at the wheel's
     * stored mouse point and re-parents it under mouseContent.
     */
    private void addMouseToGame(WheelView wv, FrameLayout mouseContent){
        if (mouseIv == null){
            mouseIv = new ImageView(mouseContent.getContext());
            mouseIv.setImageResource(R.mipmap.mouse_icon_reticle);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0,0);

            int size = UiUtil.dp2Px(mouseContent.getContext(),22);

            lp.width = size;
            lp.height = size;

            mouseIv.setLayoutParams(lp);
        }

        // Before the reticle is laid out its width and height are 0, so the first placement has no
        // half-size shift.
        setX(wv.getMouseX());
        setY(wv.getMouseY());

        // addView throws if the view still has a parent, so it is detached first.
        if (mouseIv.getParent() != null){
            ((ViewGroup)mouseIv.getParent()).removeView(mouseIv);
        }

        mouseContent.addView(mouseIv);
    }

    /**
     * Scans direct children only and returns the first WheelView whose config has isMouseMapping,
     * or null.
     */
    private WheelView hasRocketMappingMouse(FrameLayout mainFrameContent) {
        for (int i = 0; i < mainFrameContent.getChildCount(); i++) {
            View view = mainFrameContent.getChildAt(i);
            if (view instanceof  WheelView){
                WheelView v = (WheelView) view;
                if (v.getConfig().isMouseMapping){
                    return  v;
                }
            }
        }
        return null;
    }

    /**
     * Sends two events at the reticle position, then reposts itself on the wheel after 100 ms
     * until releaseHandler removes it.
     */
    private Runnable touchHandler =new Runnable() {
        @Override
        public void run() {
            ZennoRioHelper.getInstance().sendMouseEvent(0x2002,0, (int) mouseIv.getX(), (int) mouseIv.getY());
            ZennoRioHelper.getInstance().sendMouseEvent(0x2002,1, (int) mouseIv.getX(), (int) mouseIv.getY());
            wheelView.postDelayed(this,100);
        }
    };
}
