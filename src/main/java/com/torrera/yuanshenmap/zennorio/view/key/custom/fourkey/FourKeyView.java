/*
 * Draws a four-direction pad whose four arms and four corner cells turn touches into key or
 * gamepad button events for the mapped keys. initConfig and notifyUi both go through refreshUi,
 * which sizes the labels, sets their margins, scales the whole pad against the screen's real width
 * and fills in the label text. Touch listeners are attached only when initConfig gets a nonzero
 * mode. Each arm then presses one mapped key, and each corner presses the keys of its two
 * neighbouring arms together, but only while fourKeyConfig.isOpenMapping is set. Every listener
 * reads the current config from getConfig() on each event and sends gamepad events when the view
 * type is SHANK_4_KEY, keyboard events otherwise. downIcon and releaseIcon swap the arm images
 * between pressed and released variants to mirror what is held.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.DirectionConfig;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.vibrator.VibratorHelper;
import com.torrera.yuanshenmap.zennorio.view.key.RockerView;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn.GamePadBtnTypeItem;
import com.torrera.yuanshenmap.utils.UiUtil;

public class FourKeyView extends BaseMoveView {


    /**
     * Bounds for the pad's side as fractions of the screen's real width: viewRatio 0 gives 6/64
     * and viewRatio 6 gives 15/64, and setViewRatio interpolates linearly between them.
     */
    private static final float MAX_WIDTH = 15f/64;
    private static final float MIN_WIDTH = 6f/64;
    private static final float BASE_MARGIN = 0.113f;
    /**
     * Label margin bounds in dp used by setTextOffset; textOffset 0..6 maps onto 0..30 dp.
     */
    private static final int MAX_MARGIN = 30;
    private static final int MIN_MARGIN = 0;
    /**
     * Label text size bounds in dip used by setTextRatio; textRatio 0..6 maps onto 7..20.
     */
    private static final int MAX_TEXT_SIZE = 20;
    private static final int MIN_TEXT_SIZE = 7;

    private static final float SPACE_VIEW = 0.34f;
    /**
     * Fractions of the pad side. Each arm is CHILD_SHORT across and CHILD_LONG along its own axis,
     * and each corner cell is CHILD_SHORT square; for a 315 px pad that gives 107 x 150 arms and
     * 107 x 107 corners.
     */
    private static final float CHILD_SHORT = 0.34f;
    private static final float CHILD_LONG = 0.477f;

    /**
     * Outer container, which setViewRatio makes a square of the computed side.
     */
    @BindView(R.id.four_key_rl)
    RelativeLayout fourKeyRl;

    /**
     * Direction labels, one per arm; setTextRatio, setTextOffset and setText all write to these
     * four.
     */
    @BindView(R.id.four_key_top_tv)
    TextView fourKeyTopTv;

    @BindView(R.id.four_key_left_tv)
    TextView fourKeyLeftTv;

    @BindView(R.id.four_key_bottom_tv)
    TextView fourKeyBottomTv;

    @BindView(R.id.four_key_right_tv)
    TextView fourKeyRightTv;

    /**
     * Arm containers, resized by setViewRatio with the long side along the arm's direction: tall
     * for top and bottom, wide for left and right.
     */
    @BindView(R.id.top_rl)
    RelativeLayout topRl;

    @BindView(R.id.left_rl)
    RelativeLayout leftRl;

    @BindView(R.id.bottom_rl)
    RelativeLayout bottomRl;

    @BindView(R.id.right_rl)
    RelativeLayout rightRl;



    /**
     * Corner cells. While isOpenMapping is on, touching one presses the keys of the two adjacent
     * arms at once; otherwise they pass the touch on.
     */
    @BindView(R.id.left_top_space_view)
    View leftTopSpaceView;

    @BindView(R.id.right_top_space_view)
    View rightTopSpaceView;

    @BindView(R.id.left_bottom_space_view)
    View leftBottomSpaceView;

    @BindView(R.id.right_bottom_space_view)
    View rightBottomSpaceView;

    /**
     * Arm images that receive single-direction touches and also show the pressed or released
     * state.
     */
    @BindView(R.id.top_btn_view)
    ImageView topBtnView;

    @BindView(R.id.left_btn_view)
    ImageView leftBtnView;

    @BindView(R.id.right_btn_view)
    ImageView rightBtnView;

    @BindView(R.id.bottom_btn_view)
    ImageView bottomBtnView;


    public FourKeyView(Context context) {
        super(context);

    }

    public FourKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public FourKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }



    /**
     * Builds the default config for a new pad: a SHANK_4_KEY config with corner mapping off, all
     * three ratios at 3 (the middle of their 0..6 scale), empty showText and both position
     * percents set to -1. The null checks create fourKeyConfig and mDirectionConfig only if the
     * KeyViewConfig constructor left them null. At ratio 3, refreshUi later gives 13.5 dip labels,
     * 15 dp margins and a pad side of 10.5/64 of the screen width.
     */
    public static KeyViewConfig createInitConfig(){
        KeyViewConfig keyViewConfig = new KeyViewConfig(ViewType.SHANK_4_KEY);
        if (  keyViewConfig.fourKeyConfig == null){
            keyViewConfig.fourKeyConfig = new FourKeyConfig();
        }
        keyViewConfig.fourKeyConfig.isOpenMapping = false;

        if ( keyViewConfig.mDirectionConfig == null){
            keyViewConfig.mDirectionConfig = new DirectionConfig();
        }

        keyViewConfig.fourKeyConfig.textRatio = 3;
        keyViewConfig.fourKeyConfig.viewRatio = 3;
        keyViewConfig.fourKeyConfig.textOffset = 3;
        keyViewConfig.fourKeyConfig.showText = "";

        keyViewConfig.setxPercent(-1);
        keyViewConfig.setyPercent(-1);
        return keyViewConfig;
    }


    /**
     * Nothing is set up here; the views get their size, text and listeners from initConfig and
     * notifyUi.
     */
    @Override
    protected void init(View inflate, AttributeSet attrs) { }

    @Override
    public void initConfig(KeyViewConfig config, int keyViewConfigMode) {
        // The base class applies the config first, then the pad is laid out from it.
        super.initConfig(config, keyViewConfigMode);

        refreshUi(config,keyViewConfigMode);

        // With mode 0 this method attaches no listeners, so the arms and corners send nothing. Any
        // other mode attaches all eight, and calling it again replaces them, since each view holds
        // a single OnTouchListener.
        if (keyViewConfigMode != 0){
            setTouch(config);
        }

    }

    /**
     * Corner listeners go on first, then arm listeners; the order has no effect because each goes
     * on a different view.
     */
    private void setTouch(KeyViewConfig config) {
        setSpaceTouch(config);
        setBtnTouch(config);
    }

    private void setBtnTouch(KeyViewConfig config) {

        topBtnTouch(config);
        leftBtnTouch(config);
        rightBtnTouch(config);
        bottomBtnTouch(config);
    }

    /**
     * Listener for the bottom arm. DOWN vibrates, lights the arm and presses bottomMappingKey; UP
     * or CANCEL restores the image and releases the key. The view type and key are read from
     * getConfig() on every event, so a changed mapping applies without reinstalling the listener.
     */
    private void bottomBtnTouch(KeyViewConfig config) {
        bottomBtnView.setOnTouchListener((v, event) -> {
            int viewType = getConfig().getViewType();
            int key = getConfig().mDirectionConfig.bottomMappingKey;
            switch (event.getAction()){
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    releaseIcon(RockerView.Direction.DIRECTION_DOWN);
                    // Gamepad events go out with the two trailing arguments at 0. Any view type
                    // other than SHANK_4_KEY is sent as a keyboard event instead.
                    if ( viewType ==  ViewType.SHANK_4_KEY){
                        ZennoRioHelper.getInstance().sendGamePadEvent(key,KeyEvent.ACTION_UP,0,0);
                    }else {
                        ZennoRioHelper.getInstance().sendKeyboardEvent(key,KeyEvent.ACTION_UP);
                    }
                    break;
                // The image and vibration come before the event is sent, so feedback does not wait
                // on the helper call.
                case MotionEvent.ACTION_DOWN:
                    downIcon(RockerView.Direction.DIRECTION_DOWN);
                    if ( viewType ==  ViewType.SHANK_4_KEY){
                        ZennoRioHelper.getInstance().sendGamePadEvent(key,KeyEvent.ACTION_DOWN,0,0);
                    }else {
                        ZennoRioHelper.getInstance().sendKeyboardEvent(key,KeyEvent.ACTION_DOWN);
                    }
                    break;
            }

            // Always consuming the touch keeps the rest of the gesture, including ACTION_UP, on
            // this arm. Only DOWN, UP and CANCEL produce events, and MOVE is ignored, so sliding off the
            // arm does not release the key.
            return true;
        });
    }

    /**
     * Same contract as the bottom arm, for rightMappingKey and DIRECTION_RIGHT.
     */
    private void rightBtnTouch(KeyViewConfig config) {
        rightBtnView.setOnTouchListener((v, event) -> {
            int viewType = getConfig().getViewType();
            int key = getConfig().mDirectionConfig.rightMappingKey;
            switch (event.getAction()){
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    releaseIcon(RockerView.Direction.DIRECTION_RIGHT);
                    if ( viewType ==  ViewType.SHANK_4_KEY){
                        ZennoRioHelper.getInstance().sendGamePadEvent(key,KeyEvent.ACTION_UP,0,0);
                    }else {
                        ZennoRioHelper.getInstance().sendKeyboardEvent(key,KeyEvent.ACTION_UP);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downIcon(RockerView.Direction.DIRECTION_RIGHT);
                    if ( viewType ==  ViewType.SHANK_4_KEY){
                        ZennoRioHelper.getInstance().sendGamePadEvent(key,KeyEvent.ACTION_DOWN,0,0);
                    }else {
                        ZennoRioHelper.getInstance().sendKeyboardEvent(key,KeyEvent.ACTION_DOWN);
                    }
                    break;
            }

            return true;
        });
    }

    /**
     * Same contract as the bottom arm, for leftMappingKey and DIRECTION_LEFT.
     */
    private void leftBtnTouch(KeyViewConfig config) {
        leftBtnView.setOnTouchListener((v, event) -> {
            int viewType = getConfig().getViewType();
            int key = getConfig().mDirectionConfig.leftMappingKey;
            switch (event.getAction()){
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    releaseIcon(RockerView.Direction.DIRECTION_LEFT);
                    if ( viewType ==  ViewType.SHANK_4_KEY){
                        ZennoRioHelper.getInstance().sendGamePadEvent(key,KeyEvent.ACTION_UP,0,0);
                    }else {
                        ZennoRioHelper.getInstance().sendKeyboardEvent(key,KeyEvent.ACTION_UP);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downIcon(RockerView.Direction.DIRECTION_LEFT);
                    if ( viewType ==  ViewType.SHANK_4_KEY){
                        ZennoRioHelper.getInstance().sendGamePadEvent(key,KeyEvent.ACTION_DOWN,0,0);
                    }else {
                        ZennoRioHelper.getInstance().sendKeyboardEvent(key,KeyEvent.ACTION_DOWN);
                    }
                    break;
            }

            return true;
        });
    }

    /**
     * Same contract as the other arms, for topMappingKey and DIRECTION_UP.
     */
    private void topBtnTouch(KeyViewConfig config) {
        topBtnView.setOnTouchListener((v, event) -> {

            int viewType = getConfig().getViewType();
            int key = getConfig().mDirectionConfig.topMappingKey;
            switch (event.getAction()){
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    releaseIcon(RockerView.Direction.DIRECTION_UP);
                    if ( viewType ==  ViewType.SHANK_4_KEY){
                        ZennoRioHelper.getInstance().sendGamePadEvent(key,KeyEvent.ACTION_UP,0,0);
                    }else {
                        ZennoRioHelper.getInstance().sendKeyboardEvent(key,KeyEvent.ACTION_UP);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downIcon(RockerView.Direction.DIRECTION_UP);
                    if ( viewType ==  ViewType.SHANK_4_KEY){
                        // Only the top arm logs, and only on a gamepad DOWN, writing the key's
                        // name from GamePadBtnTypeItem under the base class's TAG.
                        Log.i(TAG,"down:" + GamePadBtnTypeItem.getGamePadKeyCodeString(key));
                        ZennoRioHelper.getInstance().sendGamePadEvent(key,KeyEvent.ACTION_DOWN,0,0);
                    }else {
                        ZennoRioHelper.getInstance().sendKeyboardEvent(key,KeyEvent.ACTION_DOWN);
                    }
                    break;
            }

            return true;
        });
    }

    private void setSpaceTouch(KeyViewConfig config) {
        leftTopSpaceTouch(config);
        rightTopSpaceTouch(config);
        leftBottomSpaceTouch(config);
        rightBottomSpaceTouch(config);
    }

    /**
     * Corner listener that holds right and bottom together, lit as DIRECTION_DOWN_RIGHT. DOWN
     * presses rightMappingKey and then bottomMappingKey, and UP or CANCEL releases them in that
     * same order.
     */
    private void rightBottomSpaceTouch(KeyViewConfig config) {
        rightBottomSpaceView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // isOpenMapping is checked on every event. When it is off, the listener returns
                // false without sending anything, so the touch falls through to the view's own
                // onTouchEvent and, if that does not consume it, to the parent.
                if(getConfig().fourKeyConfig.isOpenMapping){
                    int key1 = getConfig().mDirectionConfig.rightMappingKey;
                    int key2 = getConfig().mDirectionConfig.bottomMappingKey;
                    int viewType = getConfig().getViewType();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            releaseIcon(RockerView.Direction.DIRECTION_DOWN_RIGHT);
                            if ( viewType ==  ViewType.SHANK_4_KEY){
                                // Two separate events go out, one per key, so the receiver sees
                                // both keys held at once rather than a single diagonal code.
                                ZennoRioHelper.getInstance().sendGamePadEvent(key1,KeyEvent.ACTION_UP,0,0);
                                ZennoRioHelper.getInstance().sendGamePadEvent(key2,KeyEvent.ACTION_UP,0,0);
                            }else {
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key1,KeyEvent.ACTION_UP);
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key2,KeyEvent.ACTION_UP);
                            }

                            break;
                        case MotionEvent.ACTION_DOWN:
                            downIcon(RockerView.Direction.DIRECTION_DOWN_RIGHT);
                            if ( viewType ==  ViewType.SHANK_4_KEY){
                                ZennoRioHelper.getInstance().sendGamePadEvent(key1,KeyEvent.ACTION_DOWN,0,0);
                                ZennoRioHelper.getInstance().sendGamePadEvent(key2,KeyEvent.ACTION_DOWN,0,0);
                            }else {
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key1,KeyEvent.ACTION_DOWN);
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key2,KeyEvent.ACTION_DOWN);
                            }

                            break;
                    }
                    // Consuming the DOWN keeps the rest of the gesture on this corner, so the
                    // matching UP or CANCEL arrives here to release both keys.
                    return true;
                }else {
                    return false;
                }


            }

        });
    }

    /**
     * Same pattern as the bottom-right corner, with leftMappingKey then bottomMappingKey, lit as
     * DIRECTION_DOWN_LEFT.
     */
    private void leftBottomSpaceTouch(KeyViewConfig config) {
        leftBottomSpaceView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(getConfig().fourKeyConfig.isOpenMapping){

                    int key1 = getConfig().mDirectionConfig.leftMappingKey;
                    int key2 = getConfig().mDirectionConfig.bottomMappingKey;

                    int viewType = getConfig().getViewType();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            releaseIcon(RockerView.Direction.DIRECTION_DOWN_LEFT);
                            if ( viewType ==  ViewType.SHANK_4_KEY){
                                ZennoRioHelper.getInstance().sendGamePadEvent(key1,KeyEvent.ACTION_UP,0,0);
                                ZennoRioHelper.getInstance().sendGamePadEvent(key2,KeyEvent.ACTION_UP,0,0);
                            }else {
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key1,KeyEvent.ACTION_UP);
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key2,KeyEvent.ACTION_UP);
                            }

                            break;
                        case MotionEvent.ACTION_DOWN:
                            downIcon(RockerView.Direction.DIRECTION_DOWN_LEFT);
                            if ( viewType ==  ViewType.SHANK_4_KEY){
                                ZennoRioHelper.getInstance().sendGamePadEvent(key1,KeyEvent.ACTION_DOWN,0,0);
                                ZennoRioHelper.getInstance().sendGamePadEvent(key2,KeyEvent.ACTION_DOWN,0,0);
                            }else {
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key1,KeyEvent.ACTION_DOWN);
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key2,KeyEvent.ACTION_DOWN);
                            }

                            break;
                    }
                    return true;
                }else {
                    return false;
                }


            }

        });
    }

    /**
     * Same pattern as the bottom-right corner, with topMappingKey then rightMappingKey, lit as
     * DIRECTION_UP_RIGHT.
     */
    private void rightTopSpaceTouch(KeyViewConfig config) {
        rightTopSpaceView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(getConfig().fourKeyConfig.isOpenMapping){
                    int key1 = getConfig().mDirectionConfig.topMappingKey;

                    int key2 = getConfig().mDirectionConfig.rightMappingKey;

                    int viewType = getConfig().getViewType();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            releaseIcon(RockerView.Direction.DIRECTION_UP_RIGHT);
                            if ( viewType ==  ViewType.SHANK_4_KEY){
                                ZennoRioHelper.getInstance().sendGamePadEvent(key1,KeyEvent.ACTION_UP,0,0);
                                ZennoRioHelper.getInstance().sendGamePadEvent(key2,KeyEvent.ACTION_UP,0,0);
                            }else {
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key1,KeyEvent.ACTION_UP);
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key2,KeyEvent.ACTION_UP);
                            }

                            break;
                        case MotionEvent.ACTION_DOWN:
                            downIcon(RockerView.Direction.DIRECTION_UP_RIGHT);
                            if ( viewType ==  ViewType.SHANK_4_KEY){
                                ZennoRioHelper.getInstance().sendGamePadEvent(key1,KeyEvent.ACTION_DOWN,0,0);
                                ZennoRioHelper.getInstance().sendGamePadEvent(key2,KeyEvent.ACTION_DOWN,0,0);
                            }else {
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key1,KeyEvent.ACTION_DOWN);
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key2,KeyEvent.ACTION_DOWN);
                            }

                            break;
                    }
                    return true;
                }else {
                    return false;
                }

            }
        });
    }

    /**
     * Same pattern as the bottom-right corner, with topMappingKey then leftMappingKey, lit as
     * DIRECTION_UP_LEFT.
     */
    private void leftTopSpaceTouch(KeyViewConfig config) {
        leftTopSpaceView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(getConfig().fourKeyConfig.isOpenMapping){
                    int key1 = getConfig().mDirectionConfig.topMappingKey;

                    int key2 = getConfig().mDirectionConfig.leftMappingKey;

                    int viewType = getConfig().getViewType();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            releaseIcon(RockerView.Direction.DIRECTION_UP_LEFT);
                            if ( viewType ==  ViewType.SHANK_4_KEY){
                                ZennoRioHelper.getInstance().sendGamePadEvent(key1,KeyEvent.ACTION_UP,0,0);
                                ZennoRioHelper.getInstance().sendGamePadEvent(key2,KeyEvent.ACTION_UP,0,0);
                            }else {
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key1,KeyEvent.ACTION_UP);
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key2,KeyEvent.ACTION_UP);
                            }

                            break;
                        case MotionEvent.ACTION_DOWN:
                            downIcon(RockerView.Direction.DIRECTION_UP_LEFT);
                            if ( viewType ==  ViewType.SHANK_4_KEY){
                                ZennoRioHelper.getInstance().sendGamePadEvent(key1,KeyEvent.ACTION_DOWN,0,0);
                                ZennoRioHelper.getInstance().sendGamePadEvent(key2,KeyEvent.ACTION_DOWN,0,0);
                            }else {
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key1,KeyEvent.ACTION_DOWN);
                                ZennoRioHelper.getInstance().sendKeyboardEvent(key2,KeyEvent.ACTION_DOWN);
                            }

                            break;
                    }
                    return true;
                }else {
                    return false;
                }


            }

        });
    }

    /**
     * Gives haptic feedback through VibratorHelper, logs the direction, then switches each arm in
     * that direction to its pressed image. A diagonal such as DIRECTION_UP_LEFT lights both the
     * left and the top arm. Any direction not listed only vibrates and logs.
     */
    private void downIcon(RockerView.Direction direction) {
        VibratorHelper.vibrator(mContext);
        Log.i(TAG,"downIcon:"+direction);
        if (direction == RockerView.Direction.DIRECTION_UP_LEFT) {
            leftBtnView.setImageResource(R.mipmap.left2);
            topBtnView.setImageResource(R.mipmap.up2);
        } else if (direction == RockerView.Direction.DIRECTION_UP_RIGHT) {
            rightBtnView.setImageResource(R.mipmap.right2);
            topBtnView.setImageResource(R.mipmap.up2);
        } else if (direction == RockerView.Direction.DIRECTION_DOWN_LEFT) {
            leftBtnView.setImageResource(R.mipmap.left2);
            bottomBtnView.setImageResource(R.mipmap.down2);
        } else if (direction == RockerView.Direction.DIRECTION_DOWN_RIGHT) {
            rightBtnView.setImageResource(R.mipmap.right2);
            bottomBtnView.setImageResource(R.mipmap.down2);
        } else if (direction == RockerView.Direction.DIRECTION_UP) {
            topBtnView.setImageResource(R.mipmap.up2);
        } else if (direction == RockerView.Direction.DIRECTION_DOWN) {
            bottomBtnView.setImageResource(R.mipmap.down2);
        } else if (direction == RockerView.Direction.DIRECTION_LEFT) {
            leftBtnView.setImageResource(R.mipmap.left2);
        } else if (direction == RockerView.Direction.DIRECTION_RIGHT) {
            rightBtnView.setImageResource(R.mipmap.right2);
        }
    }


    /**
     * 松开icon
     */
    private void releaseIcon(RockerView.Direction direction) {
        // Mirror of downIcon that puts the released images back. It does not vibrate or log.
        if (direction == RockerView.Direction.DIRECTION_UP_LEFT) {
            leftBtnView.setImageResource(R.mipmap.left1);
            topBtnView.setImageResource(R.mipmap.up1);
        } else if (direction == RockerView.Direction.DIRECTION_UP_RIGHT) {
            rightBtnView.setImageResource(R.mipmap.right1);
            topBtnView.setImageResource(R.mipmap.up1);
        } else if (direction == RockerView.Direction.DIRECTION_DOWN_LEFT) {
            leftBtnView.setImageResource(R.mipmap.left1);
            bottomBtnView.setImageResource(R.mipmap.down1);
        } else if (direction == RockerView.Direction.DIRECTION_DOWN_RIGHT) {
            rightBtnView.setImageResource(R.mipmap.right1);
            bottomBtnView.setImageResource(R.mipmap.down1);
        } else if (direction == RockerView.Direction.DIRECTION_UP) {
            topBtnView.setImageResource(R.mipmap.up1);
        } else if (direction == RockerView.Direction.DIRECTION_DOWN) {
            bottomBtnView.setImageResource(R.mipmap.down1);
        } else if (direction == RockerView.Direction.DIRECTION_LEFT) {
            leftBtnView.setImageResource(R.mipmap.left1);
        } else if (direction == RockerView.Direction.DIRECTION_RIGHT) {
            rightBtnView.setImageResource(R.mipmap.right1);
        }

    }

    @Override
    public void notifyUi(KeyViewConfig config, int keyViewConfigMode) {
        // The base class handles the update first, then the look is refreshed. Listeners are left
        // as they are, since only initConfig attaches them.
        super.notifyUi(config, keyViewConfigMode);

        refreshUi(config,keyViewConfigMode);
    }


    @Override
    protected  void refreshUi(KeyViewConfig config, int keyViewConfigMode){
        setTextRatio(config);
        setTextOffset(config);
        setViewRatio(config);
        setText(config);
    }

//    keyViewConfig.fourKeyConfig.textRatio 文字大小
//    keyViewConfig.fourKeyConfig.viewRatio 整个view的大小
//    keyViewConfig.fourKeyConfig.textOffset  文字偏移


    public void setTextRatio(KeyViewConfig config){
        // Maps textRatio linearly: size = 7 + textRatio / 6 * 13 dip, so 0 gives 7, 3 gives 13.5
        // and 6 gives 20. Nothing here limits textRatio to 0..6, so values outside that range go
        // past these bounds.
        int textRatio =  config.fourKeyConfig.textRatio ;
        float size = (textRatio * 1f / 6 * 1f) * (MAX_TEXT_SIZE - MIN_TEXT_SIZE);
        // All four labels get the same size, in dip, so it scales with screen density.
        fourKeyTopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MIN_TEXT_SIZE + size);
        fourKeyLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MIN_TEXT_SIZE + size);
        fourKeyBottomTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MIN_TEXT_SIZE + size);
        fourKeyRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MIN_TEXT_SIZE + size);
    }

    public void setViewRatio(KeyViewConfig config){
        // The ratio is read from getConfig() rather than from the config argument.
        int viewRatio = getConfig().fourKeyConfig.viewRatio;
        float scale = viewRatio * 1f / 6 * 1f;
        // side = realWidth * (6/64 + viewRatio / 6 * 9/64), cut to an int. At ratio 3 on a 1920 px
        // wide screen: 6/64 + 0.5 * 9/64 = 10.5/64, and 1920 * 10.5/64 = 315 px.
        float width = MIN_WIDTH + scale * (MAX_WIDTH - MIN_WIDTH);
        int realWidth = UiUtil.getRealWidth(mContext);
        int value = (int) (width * realWidth * 1f);

        // 最外层
        ViewGroup.LayoutParams layoutParams = fourKeyRl.getLayoutParams();
        layoutParams.width = value;
        layoutParams.height = value;
        // Writing the params back through setLayoutParams makes the new size take effect. Changing
        // the fields alone would not request a new layout.
        fourKeyRl.setLayoutParams(layoutParams);

        // top  长边
        ViewGroup.LayoutParams topRLParams = topRl.getLayoutParams();
        // Child lengths come from the already truncated side and are truncated again: 315 px gives
        // short = (int) 107.1 = 107 and long = (int) 150.255 = 150. The two values are reused for
        // every arm and corner below.
        int shortValue = (int) (value * CHILD_SHORT);
        topRLParams.width = shortValue;
        int longValue = (int) (value * CHILD_LONG);
        topRLParams.height = longValue;
        topRl.setLayoutParams(topRLParams);

        // left 长边
        ViewGroup.LayoutParams leftRLParams = leftRl.getLayoutParams();
        // Left and right swap the two lengths so that their long side runs horizontally.
        leftRLParams.width = longValue;
        leftRLParams.height = shortValue;
        leftRl.setLayoutParams(leftRLParams);

        // bottom 长边
        ViewGroup.LayoutParams bottomRLParams = bottomRl.getLayoutParams();
        bottomRLParams.width = shortValue;
        bottomRLParams.height = longValue;
        bottomRl.setLayoutParams(bottomRLParams);

        // right 长边
        ViewGroup.LayoutParams rightRLParams = rightRl.getLayoutParams();
        rightRLParams.width = longValue;
        rightRLParams.height =shortValue;
        rightRl.setLayoutParams(rightRLParams);

        // left-top 空白按键
        ViewGroup.LayoutParams leftTopSpaceViewLP = leftTopSpaceView.getLayoutParams();
        // Each corner cell is square, with the short length on both sides.
        leftTopSpaceViewLP.width = shortValue;
        leftTopSpaceViewLP.height = shortValue;
        leftTopSpaceView.setLayoutParams(leftTopSpaceViewLP);

        // right-top 空白按键
        ViewGroup.LayoutParams rightTopSpaceViewLP = rightTopSpaceView.getLayoutParams();
        rightTopSpaceViewLP.width = shortValue;
        rightTopSpaceViewLP.height = shortValue;
        rightTopSpaceView.setLayoutParams(rightTopSpaceViewLP);

        // left-bottom 空白按键
        ViewGroup.LayoutParams leftBottomSpaceViewLP = leftBottomSpaceView.getLayoutParams();
        leftBottomSpaceViewLP.width = shortValue;
        leftBottomSpaceViewLP.height = shortValue;
        leftBottomSpaceView.setLayoutParams(leftBottomSpaceViewLP);

        // right-bottom 空白按键
        ViewGroup.LayoutParams rightBottomSpaceViewLP = rightBottomSpaceView.getLayoutParams();
        rightBottomSpaceViewLP.width = shortValue;
        rightBottomSpaceViewLP.height = shortValue;
        rightBottomSpaceView.setLayoutParams(rightBottomSpaceViewLP);


    }

    public void setTextOffset(KeyViewConfig config){
        int textOffset = config.fourKeyConfig.textOffset;
        // margin = dp2Px(textOffset / 6 * 30 dp): 0 gives 0, 3 gives 15 dp and 6 gives 30 dp,
        // converted to pixels for the current density by UiUtil.dp2Px.
        float offset = (textOffset * 1f / 6 * 1f) * (MAX_MARGIN - MIN_MARGIN);

        int margin = UiUtil.dp2Px(mContext, MIN_MARGIN + offset);

        // Each label gets the margin only on the side matching its direction: top for the top
        // label, left for the left one, and so on. The cast needs the labels' layout params to be
        // MarginLayoutParams; any other kind would throw ClassCastException.
        ViewGroup.MarginLayoutParams topLP = (ViewGroup.MarginLayoutParams) fourKeyTopTv.getLayoutParams();
        topLP.topMargin = margin;

        fourKeyTopTv.setLayoutParams(topLP);

        ViewGroup.MarginLayoutParams leftLP = (ViewGroup.MarginLayoutParams) fourKeyLeftTv.getLayoutParams();
        leftLP.leftMargin = margin;
        fourKeyLeftTv.setLayoutParams(leftLP);

        ViewGroup.MarginLayoutParams bottomLP = (ViewGroup.MarginLayoutParams) fourKeyBottomTv.getLayoutParams();
        bottomLP.bottomMargin = margin;
        fourKeyBottomTv.setLayoutParams(bottomLP);

        ViewGroup.MarginLayoutParams rightLP = (ViewGroup.MarginLayoutParams) fourKeyRightTv.getLayoutParams();
        rightLP.rightMargin = margin;
        fourKeyRightTv.setLayoutParams(rightLP);
    }

    /**
     * Only non-empty texts are written. A null or empty entry leaves the label showing what it had
     * before, from the layout or an earlier call, instead of clearing it.
     */
    public void setText(KeyViewConfig config) {
        if (!TextUtils.isEmpty(config.mDirectionConfig.topText)) {
            fourKeyTopTv.setText(config.mDirectionConfig.topText);
        }
        if (!TextUtils.isEmpty(config.mDirectionConfig.leftText)) {
            fourKeyLeftTv.setText(config.mDirectionConfig.leftText);
        }
        if (!TextUtils.isEmpty(config.mDirectionConfig.bottomText)) {
            fourKeyBottomTv.setText(config.mDirectionConfig.bottomText);
        }
        if (!TextUtils.isEmpty(config.mDirectionConfig.rightText)) {
            fourKeyRightTv.setText(config.mDirectionConfig.rightText);
        }

    }

    /**
     * Layout resource that provides the pad's container, arms, corner cells and labels bound
     * above.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_four_key;
    }

}
