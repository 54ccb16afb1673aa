package com.zennorio.paas;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Forwards local input to the game. The handle methods take raw Android events, and the send
 * methods take values already pulled out of them.
 */
public interface GameInputHandler extends Releasable {
    // 更改玩家身份
    void setPlayerIndex(int index);

    // 发送触屏 事件
    void sendTouchEvent(int action, int index, float x, float y, MotionEvent motionEvent);

    // 发送触屏板 事件
    void sendTouchPadEvent(int action, int index, float x, float y);

    // 发送鼠标 事件
    void sendMouseEvent(int buttonIndex, int relativeMode, float x, float y, boolean display);

    // 发送键盘 事件
    void sendKeyboardEvent(int action, int keyCode);

    // 设置是否显示键盘
    void setKeyboardVisible(boolean show);

    /**
     * 是否锁定鼠标
     *
     * @param lockMouse 是否锁定鼠标
     */
    void setMouseLocked(boolean lockMouse);

    // 处理 触屏 事件
    void handleTouchEvent(MotionEvent event);

    // 处理 鼠标 事件
    void handleGenericMotionEvent(MotionEvent event);

    // 处理 键盘 事件
    void handleKeyDown(int keyCode, KeyEvent event);

    /**
     * Pairs with handleKeyDown for the same keyCode.
     */
    void handleKeyUp(int keyCode, KeyEvent event);

    // 滑动速度
    void setScrollSpeed(float speed);

    void sendText(String s);
}
