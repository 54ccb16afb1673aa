package com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.vibrator.VibratorHelper;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.utils.ResUtils;
import com.torrera.yuanshenmap.utils.UiUtil;

/**
 * On-screen gamepad button that injects gamepad or keyboard events into the cloud game. The button
 * supports three press types: normal, repeated clicks, and a lock that toggles on each press.
 */
public class GamePadBtnView extends BaseMoveView {
    /**
     * 最小宽度
     */
    private static final float MIN_WIDTH = 0.039f;
    private static final float MAX_WIDTH = 0.132f;

    /**
     * 最小字体大小
     */
    private static final int MIN_TEXT_SIZE = 7;
    private static final int MAX_TEXT_SIZE = 20;

    @BindView(R.id.game_pad_show_tv)
    TextView gamePadShowTv;
    @BindView(R.id.game_pad_btn_rl)
    RelativeLayout gamePadBtnRl;

    /**
     * Every repeat loop is posted on this one main-thread handler, so removeCallbacks and the
     * detach cleanup can cancel any of them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public GamePadBtnView(Context context) {
        super(context);
    }

    public GamePadBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GamePadBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_game_pad_btn;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

    }

    @Override
    public void initConfig(KeyViewConfig keyViewConfig, int mode) {
        super.initConfig(keyViewConfig, mode);
        refreshUi(keyViewConfig, mode);
        initTouch(keyViewConfig, mode);
    }

    private void initTouch(KeyViewConfig keyViewConfig, int mode) {
        // In mode 0 no touch listener is attached, so the button reacts to nothing.
        if (getMode() == EDIT) return;

        gamePadBtnRl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handlerTouch(event);
                // Returning true for ACTION_DOWN is what makes Android deliver the following MOVE
                // and UP events to this listener.
                return true;
            }
        });
    }

    /**
     * This lock flag flips on every DOWN while the type is 2. It persists across touches until the
     * next press.
     */
    private boolean isLock = false;

    /**
     * 按键类型: -1 正常模式, 1 连点模式, 2 锁定模式; 事件动作: 0 按下, 1 抬起
     */
    private void handlerTouch(MotionEvent event){
        int keyCode = getConfig().gamBtnConfig.gamePadKeyCode;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                VibratorHelper.vibrator(mContext);
                //切换图标效果
                downIcon();
                //锁定模式切换锁定状态
                if (getConfig().gamBtnConfig.gamePadType == 2){
                    if (isLock){
                        isLock = false;
                    }else{
                        isLock = true;
                    }
                }
                // Key events are injected only in mode 1. In other modes a touch changes only the
                // icon and the lock flag.
                if (getMode() == GAME){
                    int gamePadType = getConfig().gamBtnConfig.gamePadType;
                    switch (gamePadType){
                        case -1:
                            //正常模式的down事件
                            startDownLoop();
                            break;
                        case 1:
                            //连点模式
                            startContinuationClicked(keyCode);
                            break;
                        case 2:
                            if (isLock){
                                //锁定状态就保持按住效果
                                startLockClicked(keyCode);
                            }else{
                                //锁定状态释放效果
                                handler.removeCallbacks(lockClicked);
                                if (!isBoardBtn()){
                                    Log.i(TAG,"锁住模式释放手柄down事件");
                                    // The second press of a locked button releases it by sending
                                    // up (action 1).
                                    ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,1,0,0);
                                }else{
                                    Log.i(TAG,"锁住模式释放键盘down事件:"+ KeyEvent.keyCodeToString(keyCode));
                                    ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,1);
                                }
                            }
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //取消图标效果
                if (getConfig().gamBtnConfig.gamePadType != 2){
                    releaseIcon();
                }else {
                    Log.i(TAG, "isLock:" + isLock);
                    if (isLock){
                        downIcon();
                    }else{
                        releaseIcon();
                    }
                }
                if (getMode() == GAME){
                    //锁定模式不释放
                    int gamePadType =  getConfig().gamBtnConfig.gamePadType;
                    switch (gamePadType){
                        case -1:
                            // The loop is cancelled before the up event so that no further down
                            // can follow it.
                            handler.removeCallbacks(downLoop);
                            //正常模式释放down事件
                            if (!isBoardBtn()){
                                Log.i(TAG,"正常模式手柄UP");
                                ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,1,0,0);
                            }else{
                                Log.i(TAG,"正常模式键盘UP");
                                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,1);
                            }
                            break;
                        case 1:
                            // No up is needed here, because every tap in the loop already ends
                            // with an up.
                            handler.removeCallbacks(continuationClickedRunnable);
                            break;
                        case 2:

                            break;
                    }
                }
                break;
        }
    }

    /**
     * 正常模式 down事件循环延时
     */
    private Runnable downLoop = new Runnable() {
        @Override
        public void run() {
            int keyCode = getConfig().gamBtnConfig.gamePadKeyCode;
            if (!isBoardBtn()){
                Log.i(TAG,"正常模式注入手柄事件down:"+ KeyEvent.keyCodeToString(keyCode));
                ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,0,0,0);
            }else{
                Log.i(TAG,"正常模式注入键盘事件down:"+ KeyEvent.keyCodeToString(keyCode));
                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,0);
            }
            handler.postDelayed(downLoop,50);
        }
    };

    /**
     * 连点模式循环
     */
    private Runnable continuationClickedRunnable = new Runnable() {
        @Override
        public void run() {
            int keyCode = getConfig().gamBtnConfig.gamePadKeyCode;
            if (!isBoardBtn()){
                Log.i(TAG,"连点模式注入手柄事件down:"+ KeyEvent.keyCodeToString(keyCode));
                ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,0,0,0);
                ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,1,0,0);
            }else {
                Log.i(TAG,"连点模式注入键盘事件down:"+ KeyEvent.keyCodeToString(keyCode));
                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,0);
                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,1);
            }
            //每0.1s 触发一次释放和点击的事件
            handler.postDelayed(continuationClickedRunnable,100);
        }
    };

    /**
     * 锁定模式循环按下
     */
    private Runnable lockClicked = new Runnable() {
        @Override
        public void run() {
            int keyCode = getConfig().gamBtnConfig.gamePadKeyCode;
            if (!isBoardBtn()){
                Log.i(TAG,"锁住模式注入Down事件");
                ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,0,0,0);
            }else {
                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,0);
            }
            //每0.1s 不断按
            handler.postDelayed(lockClicked,100);
        }
    };

    /**
     * 循环正常模式按下
     */
    private void startDownLoop(){
        // The first down is sent immediately. The repeat loop only starts after a 500 ms hold.
        synchronized (this){
            int keyCode = getConfig().gamBtnConfig.gamePadKeyCode;
            if (!isBoardBtn()){
                Log.i(TAG,"正常模式注入手柄事件down:"+ KeyEvent.keyCodeToString(keyCode));
                ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,0,0,0);
            }else{
                Log.i(TAG,"正常模式注入键盘事件down:"+ KeyEvent.keyCodeToString(keyCode));
                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,0);
            }
            //500ms后触发这个循环
            handler.postDelayed(downLoop,500);
        }
    }

    /**
     * down 按下图标
     */
    private void downIcon(){
        // Icon types other than 1 to 3 fall back to the square drawable.
        int iconType = getConfig().gamBtnConfig.gamePadIconType;
        if (iconType == 1){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.mipmap.handlebutton2));
        }else if (iconType == 2){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.drawable.bg_rectangle_2));
        }else if (iconType == 3){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.drawable.bg_rounded2));
        }else {
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.mipmap.square2));
        }
    }

    /**
     * release 恢复图标
     */
    private void releaseIcon(){
        int iconType = getConfig().gamBtnConfig.gamePadIconType;
        if (iconType == 1){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.mipmap.handlebutton1));
        }else if (iconType == 2){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.drawable.bg_rectangle));
        }else if (iconType == 3){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.drawable.bg_rounded1));
        }else {
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.mipmap.square1));
        }
    }

    /**
     * 锁定模式下处理触摸实现
     * @param keyCode
     */
    private void startLockClicked(int keyCode){
        // Sends a single down with no repeat. The key stays held until the next press sends up.
        if (!isBoardBtn()){
            Log.i(TAG,"锁住模式手柄down");
            ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,0,0,0);
        }else {
            Log.i(TAG,"锁住模式键盘down");
            ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,0);
        }
    }

    /**
     * 连点模式的连续点击
     * @param keyCode
     */
    private void startContinuationClicked(int keyCode){
        // Each tap is a down immediately followed by an up.
        synchronized (this){
            if (!isBoardBtn()){
                ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,0,0,0);
                ZennoRioHelper.getInstance().sendGamePadEvent(keyCode,1,0,0);
            }else {
                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,0);
                ZennoRioHelper.getInstance().sendKeyboardEvent(keyCode,1);
            }
            //500ms后触发这个循环
            handler.postDelayed(continuationClickedRunnable,500);
        }
    }

    @Override
    public void notifyUi(KeyViewConfig keyViewConfig, int mode) {
        super.notifyUi(keyViewConfig, mode);
        refreshUi(keyViewConfig, mode);
    }

    @Override
    protected void refreshUi(KeyViewConfig keyViewConfig, int mode) {
        setViewRatio(keyViewConfig);
        setTextRatio(keyViewConfig);
        setText(keyViewConfig);
        setRotateRatio(keyViewConfig);
        setIcon(keyViewConfig);
    }

    /**
     * Unlike downIcon and releaseIcon, any other type leaves the current background unchanged.
     */
    private void setIcon(KeyViewConfig keyViewConfig){
        int iconType = keyViewConfig.gamBtnConfig.gamePadIconType;
        if (iconType == 1){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.mipmap.handlebutton1));
        }else if (iconType == 2){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.drawable.bg_rectangle));
        }else if (iconType == 3){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.drawable.bg_rounded1));
        }else if(iconType == 4){
            gamePadBtnRl.setBackground(ResUtils.getDrawableByRes(mContext,R.mipmap.square1));
        }
        // Size is re-applied here because the icon type decides whether the width is square or
        // wrap_content.
        setViewRatio(keyViewConfig);
    }

    public void setIconType(String value){
        // value must not be null. An unrecognised label keeps the current type but still refreshes
        // the icon.
        if (value.equals("圆形")){
            getConfig().gamBtnConfig.gamePadIconType = 1;
        }else if (value.equals("长方形")){
            getConfig().gamBtnConfig.gamePadIconType = 2;
        }else if (value.equals("椭圆形")){
            getConfig().gamBtnConfig.gamePadIconType = 3;
        }else if (value.equals("正方形")){
            getConfig().gamBtnConfig.gamePadIconType = 4;
        }
        setIcon(getConfig());
    }

    private void setRotateRatio(KeyViewConfig keyViewConfig){
        setRotation(keyViewConfig.gamBtnConfig.rotate);
    }

    public void setSizeRatio(int value){
        getConfig().gamBtnConfig.widgetRatio = value;
        setViewRatio(getConfig());
    }
    public void setRotate(int value){
        getConfig().gamBtnConfig.rotate = value;
        setRotateRatio(getConfig());
    }
    public void setTextShow(String value){
        getConfig().gamBtnConfig.showText = value;
        setText(getConfig());
    }

    public void setTextSizeRatio(int value){
        getConfig().gamBtnConfig.textRatio = value;
        setTextRatio(getConfig());
    }

    private void setText(KeyViewConfig keyViewConfig){
        String text = keyViewConfig.gamBtnConfig.showText;
        if(TextUtils.isEmpty(text)){
            gamePadShowTv.setText("");
        }else{
            gamePadShowTv.setText(text);
        }
    }

    private void setTextRatio(KeyViewConfig keyViewConfig){
        int ratio = keyViewConfig.gamBtnConfig.textRatio;
        // Maps ratio 0..6 linearly onto 7..20 dp. For example, ratio 3 gives 3/6 × 13 + 7 = 13.5
        // dp. Ratios outside 0..6 are not clamped.
        float ratioFloat = (float)ratio/6;
        float ratioResult = ratioFloat * 1.0f;
        float ratioResultCenter = ratioResult * (MAX_TEXT_SIZE - MIN_TEXT_SIZE);
        float textSize = MIN_TEXT_SIZE + ratioResultCenter;
        gamePadShowTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
    }

    private void setViewRatio(KeyViewConfig keyViewConfig){
        int widgetRatio = keyViewConfig.gamBtnConfig.widgetRatio;
        // Maps ratio 0..6 onto 0.039..0.132 of the real screen width. For example, ratio 3 gives
        // 0.0855, which on a 2400 px width is (int)205.2 = 205 px.
        float ratioFloat = (float)widgetRatio/6;
        float ratioResult = ratioFloat * 1.0f;
        float ratioResultCenter = ratioResult * (MAX_WIDTH - MIN_WIDTH);
        float widthInt = MIN_WIDTH + ratioResultCenter;
        int width = (int) (widthInt * UiUtil.getRealWidth(mContext) * 1.0f);
        ViewGroup.LayoutParams layoutParams = gamePadBtnRl.getLayoutParams();
        // Types 1 and 4 are square. The other types keep the computed height but wrap their width
        // to their content.
        if (keyViewConfig.gamBtnConfig.gamePadIconType == 1 || keyViewConfig.gamBtnConfig.gamePadIconType == 4){
            layoutParams.width = width;
            layoutParams.height = width;
        }else{
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = width;
        }
        gamePadBtnRl.setLayoutParams(layoutParams);
    }

    /**
     * A subclass returning true switches every event sent by this class from gamepad to keyboard.
     */
    protected boolean isBoardBtn(){
        return false;
    }

    public static KeyViewConfig createInitConfig(){
        // Defaults are normal type, button X, and a circular icon. Text and size ratios of 3 put
        // both at mid-range (13.5 dp and 0.0855 of the width).
        KeyViewConfig config = new KeyViewConfig(ViewType.SHANK_BTN);
        if (config.gamBtnConfig == null){
            config.gamBtnConfig = new GameBtnConfig();
        }
        config.gamBtnConfig.gamePadType = -1;
        config.gamBtnConfig.gamePadKeyCode = KeyEvent.KEYCODE_BUTTON_X;
        config.gamBtnConfig.gamePadIconType = 1;
        config.gamBtnConfig.textRatio = 3;
        config.gamBtnConfig.widgetRatio = 3;
        config.gamBtnConfig.rotate = 0;
        config.gamBtnConfig.showText = "";
        config.setxPercent(-1);
        config.setyPercent(-1);
        return config;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears every pending loop so that no key events keep being injected after the view
        // leaves the window.
        handler.removeCallbacksAndMessages(null);
    }


}
