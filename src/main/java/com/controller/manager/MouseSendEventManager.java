/*
 * Lazily created singleton that turns screen coordinates and deltas into scaled 0..65535 values
 * and type codes, then sends them through one GamePadInput for mouse and touch input. setTouchSize
 * supplies the target size that every conversion divides by; until it is positive the mouse
 * methods send zeros. setActionIndex picks which button the click, down and up calls report, and
 * relative moves combine two sensitivity factors. The full-screen size from setFullScreeenSize
 * feeds getTargetViewWidth and getTargetViewHeight, which fit an aspect ratio inside it.
 */
package com.controller.manager;

import android.content.Context;
import android.view.MotionEvent;

import com.controller.input.virtualController.entity.VirtualEntityManager;
import com.draletro.core.api.APIFactory;
import com.draletro.play.gamepadcontroller.GamePadInput;

public class MouseSendEventManager {

    private static final String TAG = "MouseSendEventManager";
    public static final byte BUTTON_LEFT = 1; //  左键
    public static final byte BUTTON_RIGHT = 3; // 右键
    public static final byte BUTTON_MIDDLE = 2; // 鼠标中键
    /**
     * Full scale of a scaled coordinate: a point on the right or bottom edge maps to 65535.
     */
    private static  final int  MOUSE_COEFFICIENT=65535;

    public static MouseSendEventManager sSendEventController;
    private Context mContext;

    private int targetViewWidth;//点击的窗口的宽

    private int targetViewHeight;//点击的窗口的高
    private  int maxViewWidth;
    private  int maxViewHeight;
    private GamePadInput mGamePadInput;
    /**
     * Base factor for relative moves; replaced by the game's mouse sensitivity whenever that is
     * non-zero, and keeps the last such value otherwise.
     */
    private float sensitivity = 0.1f;//鼠标的灵敏度
    /**
     * Extra multiplier on relative moves, set through setAdjustSensitivity; 1.0 leaves the base
     * factor unchanged.
     */
    private float adjustSensitivity = 1.0f;//鼠标的灵敏度
    /**
     * 0 selects the left button, 1 the right, and any other value the middle button.
     */
    private  int actionIndex=0;

    private  boolean isFullScreeen;


    public static MouseSendEventManager getInstance() {
        if (sSendEventController == null) {
            synchronized (MouseSendEventManager.class) {
                if (sSendEventController == null) {
                    sSendEventController = new MouseSendEventManager();
                }
            }
        }
        return sSendEventController;
    }

    private MouseSendEventManager() {
         mGamePadInput = new GamePadInput();
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Dropping the static instance makes the next getInstance build a new manager with a new
     * GamePadInput and default sizes and sensitivities; callers still holding the old reference
     * keep using it.
     */
    public void clear() {
        this.mContext = null;
        this.sSendEventController = null;
        this.actionIndex=0;
    }

    public float getAdjustSensitivity() {
        return adjustSensitivity;
    }

    /**
     * Fits a width/height ratio inside the full-screen size. With 2400x1080 at 16/9,
     * 1080*1.78=1920 is below 2400, so height stays 1080; with 1920x1200, 1200*1.78≈2133 is not
     * below 1920, so height becomes 1920/1.78=1080. Returns 0 until setContext has given a
     * context.
     */
    public int getTargetViewHeight(double viewRatio) {
        if (mContext == null) {
            return 0;
        }
        return (maxViewWidth>  maxViewHeight*viewRatio )? maxViewHeight : (int) (maxViewWidth / viewRatio);
    }

    /**
     * Width counterpart of getTargetViewHeight: 2400x1080 at 16/9 gives (int)(1080*16/9)=1920,
     * while 1920x1200 keeps the full width 1920.
     */
    public int getTargetViewWidth(double viewRatio) {
        if (mContext == null) {
            return 0;
        }
        return (maxViewWidth>  maxViewHeight*viewRatio )? (int) (maxViewHeight*viewRatio): maxViewWidth;
    }

    public boolean isInputLogEnable() {
        return mGamePadInput != null? mGamePadInput.isInputLogEnable():false;
    }
    public boolean isSupportMultiTouch() {
        return mGamePadInput != null? mGamePadInput.isSupportMultiTouch():false;
    }

    public void sendMouseClickDown() {
        if(mGamePadInput!=null){
            mGamePadInput.sendMouseButtonDown(getMouseButtonIndex());
        }
    }

    public void sendMouseClickUp() {
        if(mGamePadInput!=null){
            mGamePadInput.sendMouseButtonUp(getMouseButtonIndex());
        }
    }

    public void sendMouseDown(int x, int y) {
        // Clamps x into 0..targetViewWidth, then scales in integer arithmetic: x=960 on width 1920
        // gives 960*65535/1920=32767. The short cast keeps only the low 16 bits, so the edge value
        // 65535 is sent as -1.
        int xf = x >= targetViewWidth ? targetViewWidth : x;
        short lsX = targetViewWidth > 0 ? (short) Math.round((xf > 0 ? xf : 0) * MOUSE_COEFFICIENT / targetViewWidth) : 0;
        int yf = y >= targetViewHeight ? targetViewHeight : y;
        short lsY = targetViewHeight > 0 ? (short) Math.round((yf > 0 ? yf : 0) * MOUSE_COEFFICIENT / targetViewHeight) : 0;
        if(mGamePadInput!=null){
            mGamePadInput.sendMousePositionDown(getMouseButtonIndex(), lsX, lsY);
        }
    }

    public void sendMouseMoveAbsolute(int x, int y) {
        int xf = x >= targetViewWidth ? targetViewWidth : x;
        short lsX = targetViewWidth > 0 ? (short) Math.round((xf > 0 ? xf : 0) * MOUSE_COEFFICIENT / targetViewWidth) : 0;
        int yf = y >= targetViewHeight ? targetViewHeight : y;
        short lsY = targetViewHeight > 0 ? (short) Math.round((yf > 0 ? yf : 0) * MOUSE_COEFFICIENT / targetViewHeight) : 0;
        if(mGamePadInput!=null){
            mGamePadInput.sendMouseMoveAbsolute(lsX, lsY);
        }

    }

    public void sendMouseMoveRelative(int iDeltaX, int iDeltaY){
        if(VirtualEntityManager.getInstance().game_mouse_sensitivity != 0.0f){
            sensitivity=VirtualEntityManager.getInstance().game_mouse_sensitivity;
        }
        // Scales the delta by both sensitivities in float: delta 100, factors 1.0 and 0.1, width
        // 1920 give 10*65535/1920≈341.3, rounded to 341. Deltas keep their sign and are not
        // clamped.
        short lsX = targetViewWidth > 0 ? (short) Math.round(adjustSensitivity*sensitivity*(iDeltaX)*MOUSE_COEFFICIENT / targetViewWidth) : 0;
        short lsY = targetViewHeight > 0 ? (short) Math.round(adjustSensitivity*sensitivity*(iDeltaY) * MOUSE_COEFFICIENT / targetViewHeight) : 0;
        if(mGamePadInput!=null){
            mGamePadInput.sendMouseMove(lsX, lsY);
        }

    }


    public void sendMouseUP(int x, int y) {
        // Same clamping and scaling as sendMouseDown, paired with the button chosen by
        // actionIndex.
        int xf = x >= targetViewWidth ? targetViewWidth : x;
        short lsX = targetViewWidth > 0 ? (short) Math.round((xf > 0 ? xf : 0) * MOUSE_COEFFICIENT / targetViewWidth) : 0;
        int yf = y >= targetViewHeight ? targetViewHeight : y;
        short lsY = targetViewHeight > 0 ? (short) Math.round((yf > 0 ? yf : 0) * MOUSE_COEFFICIENT/ targetViewHeight) : 0;
        if(mGamePadInput!=null){
            mGamePadInput.sendMousePositionUp(getMouseButtonIndex(), lsX, lsY);
        }

    }

    // touch event types: 8 = down, 9 = up, 10 = move, 11 = cancel
    public void sendMultiTouchEvent_Cancel(MotionEvent event, boolean isMoveEvent, float x, float y, int pId) {
        // The four multi-touch senders differ only in the type code; the raw MotionEvent,
        // coordinates and current target size are passed on unscaled.
        if(mGamePadInput ==null ){
             return;
        }
        mGamePadInput.sendMultiTouchEventAbsolute(event, (byte) 11
                , targetViewWidth
                , targetViewHeight
                , isMoveEvent, x, y, pId);
    }

    public void sendMultiTouchEvent_Down(MotionEvent event, boolean isMoveEvent, float x, float y, int pId) {
        if(mGamePadInput ==null ){
            return;
        }
        mGamePadInput.sendMultiTouchEventAbsolute(event, (byte) 8,
                targetViewWidth, targetViewHeight, isMoveEvent, x, y, pId);
    }

    public void sendMultiTouchEvent_Move(MotionEvent event, boolean isMoveEvent, float x, float y, int pId) {
        if(mGamePadInput ==null ){
            return;
        }
        mGamePadInput.sendMultiTouchEventAbsolute(event, (byte) 10, targetViewWidth, targetViewHeight,
                isMoveEvent, x, y, pId);
    }

    public void sendMultiTouchEvent_UP(MotionEvent event, boolean isMoveEvent, float x, float y, int pId) {
        if(mGamePadInput ==null ){
            return;
        }
        mGamePadInput.sendMultiTouchEventAbsolute(event, (byte) 9, targetViewWidth, targetViewHeight,
                isMoveEvent, x, y, pId);
    }

    public void sendTouchEvent_Cancel(int pointerId, float x, float y) {
        if(mGamePadInput ==null ){
            return;
        }
        // Cancel and up clamp into the target area so a pointer ending outside it is sent at the
        // nearest edge, e.g. x=-5 becomes 0 and x=2000 on width 1920 becomes 1920.
        x = toRound(x, 0.0f, targetViewWidth);
        y = toRound(y, 0.0f, targetViewHeight);
        mGamePadInput.sendTouchEventAbsolute(toLsPointerId(pointerId), (byte) 11
                , toLsX(x), toLsY(y));
    }

    public void sendTouchEvent_Down(int pointerId, float x, float y) {
        if(mGamePadInput ==null ){
            return;
        }
        // Down is scaled without clamping, unlike cancel and up.
        mGamePadInput.sendTouchEventAbsolute(toLsPointerId(pointerId), (byte) 8, toLsX(x), toLsY(y));

    }

    public void sendTouchEvent_Move(int pointerId, float x, float y) {
        if(mGamePadInput ==null ){
            return;
        }
        // Moves outside the target area are dropped rather than clamped; no event is sent for
        // them.
        if (x < 0.0f || x > (float) targetViewWidth) {
            return;
        }
        if (y < 0.0f || y > (float) targetViewHeight) {
            return;
        }
        mGamePadInput.sendTouchEventAbsolute(toLsPointerId(pointerId), (byte) 10, toLsX(x), toLsY(y));

    }

    public void sendTouchEvent_UP(int pointerId, float x, float y) {
        if(mGamePadInput ==null ){
            return;
        }
        x = toRound(x, 0.0f, targetViewWidth);
        y = toRound(y, 0.0f, targetViewHeight);
        mGamePadInput.sendTouchEventAbsolute(toLsPointerId(pointerId), (byte) 9, toLsX(x), toLsY(y));

    }

    private short toLsX(float x) {
        // Float scaling truncated by the cast: x=960 on width 1920 gives 32767.5, sent as 32767.
        return (short) ((x * MOUSE_COEFFICIENT) / targetViewWidth);
    }

    private short toLsY(float y) {
        return (short) ((y * MOUSE_COEFFICIENT) / targetViewHeight);
    }

    public static byte toLsPointerId(int pointerId) {
        // Sets bit 7 of the id; pointer 2 becomes 130, which as a signed byte is -126.
        return (byte) (pointerId | 128);
    }

    /**
     * Clamps value into [min, max]; the upper bound wins when min > max.
     */
    public static float toRound(float value, float min, float max) {
        if (value <= min) {
            value = min;
        }
        return value >= max ? max : value;
    }

    public void setAdjustSensitivity(float sensitivity) {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setAdjustSensitivity" + sensitivity);
        this.adjustSensitivity = sensitivity;
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    private byte getMouseButtonIndex(){
        return  actionIndex==1 ? BUTTON_RIGHT:actionIndex==0 ?BUTTON_LEFT:BUTTON_MIDDLE;
    }

    public void setTouchSize(int width, int height) {
        APIFactory.getIGamePadBridgeService().debugLog(TAG, "setTouchSize width:" + width+",height:"+height);
        // These become the divisor for every coordinate conversion in this class.
        this.targetViewWidth = width;
        this.targetViewHeight = height;
    }

    public void setFullScreeen(boolean isFullScreeen) {
        APIFactory.getIGamePadBridgeService().waterLog(TAG, "setFullScreeen"+isFullScreeen);
        this.isFullScreeen = isFullScreeen;
    }
     public void setFullScreeenSize(int screeenWitdh ,int screeenHeight){
             maxViewWidth = screeenWitdh;
             maxViewHeight = screeenHeight;
     }
}
