package com.torrera.yuanshenmap.zennorio.view.key;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.DirectionConfig;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.view.key.RockerView.Direction;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.ixvozo.kwgame.LogUtils;

/**
 * 轮盘
 */
public class WheelView extends BaseMoveView {

    /**
     * Slider steps for the outer and inner size run from 0 to this value. setOutRadio and
     * setInsideRadio divide by it, so step 3 is the midpoint.
     */
    public static final int MAX_ROCKER_RANGE = 6;

    /**
     * Outer ring size as a fraction of device width. On a 1920 px wide screen, step 6 gives 450 px
     * and step 0 gives 180 px.
     */
    public static final float MAX_ROCKER_WIDTH = 0.234375f;
    public static final float MIN_ROCKER_WIDTH = 0.09375f;

    public static final int INIT_ROCKER_WIDTH = 160;
    public static final int INIT_CENTER_WIDTH = 20;

    /**
     * The inner knob radius runs from MIN_CENTER_WIDTH to MIN_CENTER_WIDTH + INIT_CENTER_WIDTH dp,
     * that is 10 to 30 dp.
     */
    public static final int MAX_CENTER_WIDTH = 30;
    public static final int MIN_CENTER_WIDTH = 10;

    public static final float MARGIN = 0.1f;
    @BindView(R.id.rocker_view)
    RockerView mRockerView;
    @BindView(R.id.indicator_iv)
    ImageView mIndicatorIv;
    @BindView(R.id.rocker_rl)
    RelativeLayout mRockerRl;
    @BindView(R.id.temp_rocker_iv)
    ImageView mTempRockerIv;
    @BindView(R.id.wheel_top_text)
    TextView wheelTopText;
    @BindView(R.id.wheel_text_rl)
    RelativeLayout wheelTextRl;
    @BindView(R.id.wheel_bottom_text)
    TextView wheelBottomText;
    @BindView(R.id.wheel_left_text)
    TextView wheelLeftText;
    @BindView(R.id.wheel_right_text)
    TextView wheelRightText;

    /**
     * Receives knob movement rescaled to screen pixels when mouse mapping is on. It also gets the
     * raw 0..1 ratios.
     */
    public interface MappingMouseListener {
        //widthRation 摇杆的宽度
        void onMove(int mouseX, int mouseY, boolean isBack, float x, float y, int widthRation);

        void onFinish();
    }

    private MappingMouseListener listener;

    public static final int MOUSE_MAPPING_WIDTH = 22;
    public static final int MOUSE_MAPPING_HEIGHT = 22;

    private int mRocketViewWidth;


    private static final int MOVE_OFFSET = 5;
    private int mouseX, mouseY;
    private int ori_mouseX, ori_mouseY;



    public void setRockerType(int type) {
        getConfig().rockerType = type;
    }

    /**
     * Direction whose keys are currently held; null means nothing is held. Only releaseKey clears
     * it.
     */
    private Direction lastDirection;


    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initConfig(KeyViewConfig config, int mode) {
        super.initConfig(config, mode);
        refreshUi(config, mode);
        // The mouse origin starts at screen centre, e.g. 960,540 on 1920x1080.
        ori_mouseX = UiUtil.getDeviceWidth(mContext) / 2;
        ori_mouseY = UiUtil.getDeviceHeight(mContext) / 2;
        mouseX = ori_mouseX;
        mouseY = ori_mouseY;
    }

    @Override
    public void notifyUi(KeyViewConfig config, int mode) {
        super.notifyUi(config, mode);
        refreshUi(config, mode);
    }

    @Override
    protected void refreshUi(KeyViewConfig config, int mode) {
        // Re-applies sizes from the stored steps. Both setters also write the step back into
        // getConfig().
        setOutRadio(config.outRadio);
        setInsideRadio(config.insideRadio);
        mRockerView.setMode(mode);
        setMappingText(config);

        //编辑模式
        if (mode == EDIT) {
            mRockerView.setVisibility(View.INVISIBLE);
            mTempRockerIv.setVisibility(View.VISIBLE);

        } else {
            mRockerView.setVisibility(View.VISIBLE);
            mTempRockerIv.setVisibility(View.GONE);

        }

        // Every refresh replaces the previous listener, so the direction callbacks read the config
        // passed to this call.
        mRockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void direction(RockerView.Direction direction) {
                Log.i(TAG, "Direction:" + direction);
                if (config.isMapping == true) {
                    mappingNormalDirection(direction);
                }
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "键位结束 释放上一次的:" + String.valueOf(lastDirection));
                // Lifting the finger releases whatever is held. releaseKey also clears
                // lastDirection, so the same direction can be pressed again.
                releaseKey(lastDirection);
            }
        });

    }

    /**
     * Turns 8-way rocker directions into key down/up events. A repeated direction sends nothing,
     * so a held key is never pressed twice.
     */
    private void mappingNormalDirection(RockerView.Direction direction) {
        //如果上一次不为空，且上一次的方向是一个，切换方向时释放上一次的
        if (lastDirection != direction && lastDirection != null) {
            Log.i(TAG, "释放上一次的键位:" + lastDirection);
            releaseKey(lastDirection);
        }

        if (direction != lastDirection) {
            downKey(direction);
        } else {
            return;
        }

    }

    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    /**
     * Sends key-down (0) for a direction's keys and records the direction. A diagonal presses the
     * vertical key, then the horizontal one, and only when isLinkage is set. Without it nothing is
     * sent, but the diagonal is still recorded.
     */
    private void downKey(Direction direction) {
        lastDirection = direction;
        if (direction == Direction.DIRECTION_DOWN) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.bottomMappingKey, KeyEvent.ACTION_DOWN);
        } else if (direction == Direction.DIRECTION_LEFT) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.leftMappingKey, KeyEvent.ACTION_DOWN);
        } else if (direction == Direction.DIRECTION_RIGHT) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.rightMappingKey, KeyEvent.ACTION_DOWN);
        } else if (direction == Direction.DIRECTION_UP) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.topMappingKey, KeyEvent.ACTION_DOWN);
        } else if (direction == Direction.DIRECTION_UP_LEFT && getConfig().isLinkage) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.topMappingKey, KeyEvent.ACTION_DOWN);
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.leftMappingKey, KeyEvent.ACTION_DOWN);
        } else if (direction == Direction.DIRECTION_DOWN_LEFT && getConfig().isLinkage) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.bottomMappingKey, KeyEvent.ACTION_DOWN);
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.leftMappingKey, KeyEvent.ACTION_DOWN);
        }
        if (direction == Direction.DIRECTION_UP_RIGHT && getConfig().isLinkage) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.topMappingKey, KeyEvent.ACTION_DOWN);
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.rightMappingKey, KeyEvent.ACTION_DOWN);
        } else if (direction == Direction.DIRECTION_DOWN_RIGHT && getConfig().isLinkage) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.bottomMappingKey, KeyEvent.ACTION_DOWN);
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.rightMappingKey, KeyEvent.ACTION_DOWN);
        }
    }

    /**
     * Sends key-up (1). Diagonals release in reverse order of downKey, horizontal key first.
     * lastDirection is cleared even when nothing was sent, including for null.
     */
    private void releaseKey(Direction lastDirection) {
        if (lastDirection == Direction.DIRECTION_DOWN) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.bottomMappingKey, KeyEvent.ACTION_UP);
        } else if (lastDirection == Direction.DIRECTION_LEFT) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.leftMappingKey, KeyEvent.ACTION_UP);
        } else if (lastDirection == Direction.DIRECTION_RIGHT) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.rightMappingKey, KeyEvent.ACTION_UP);
        } else if (lastDirection == Direction.DIRECTION_UP) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.topMappingKey, KeyEvent.ACTION_UP);
        } else if (lastDirection == Direction.DIRECTION_UP_LEFT && getConfig().isLinkage) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.leftMappingKey, KeyEvent.ACTION_UP);
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.topMappingKey, KeyEvent.ACTION_UP);
        } else if (lastDirection == Direction.DIRECTION_DOWN_LEFT && getConfig().isLinkage) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.leftMappingKey, KeyEvent.ACTION_UP);
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.bottomMappingKey, KeyEvent.ACTION_UP);
        } else if (lastDirection == Direction.DIRECTION_UP_RIGHT && getConfig().isLinkage) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.rightMappingKey, KeyEvent.ACTION_UP);
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.topMappingKey, KeyEvent.ACTION_UP);
        } else if (lastDirection == Direction.DIRECTION_DOWN_RIGHT && getConfig().isLinkage) {
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.rightMappingKey, KeyEvent.ACTION_UP);
            ZennoRioHelper.getInstance().sendKeyboardEvent(getConfig().mDirectionConfig.bottomMappingKey, KeyEvent.ACTION_UP);
        }

        this.lastDirection = null;
    }

    private boolean is4Direction(Direction direction) {
        return direction == Direction.DIRECTION_DOWN ||
                direction == Direction.DIRECTION_LEFT ||
                direction == Direction.DIRECTION_UP ||
                direction == Direction.DIRECTION_RIGHT;
    }

    private void setMappingText(KeyViewConfig config) {
        setTopText(config.mDirectionConfig.topText);
        setBottomText(config.mDirectionConfig.bottomText);
        setLeftText(config.mDirectionConfig.leftText);
        setRightText(config.mDirectionConfig.rightText);
    }

    /**
     * Both size steps default to 3, the midpoint of 0..6. That gives an outer ring of 0.1640625 of
     * device width and a 20 dp knob. Key mapping is off and the indicator is on.
     */
    public static KeyViewConfig createInitConfig() {
        KeyViewConfig config = new KeyViewConfig(ViewType.ROCKER);
        config.rockerType = 8199;
        config.insideRadio = 3;
        config.outRadio = 3;
        config.isMapping = false;
        config.showIndicator = true;
        config.setxPercent(-1);
        config.setyPercent(-1);
        // setMappingText dereferences mDirectionConfig, so it must not be null.
        if (config.mDirectionConfig == null) config.mDirectionConfig = new DirectionConfig();

        return config;
    }


    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_wheel;

    }



    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        mRockerView.setOnCenterMoveListener(new RockerView.OnCenterMoveListener() {


            @Override
            public void onMove(float x, float y, boolean isBack) {
                int eventX = getEventXY(x);
                int eventY = getEventXY(y);
                // Mouse mapping takes precedence. Gamepad stick events go out only in mode 1, and
                // only when neither key mapping nor mouse mapping is on.
                if (getConfig().isMouseMapping) {
                   mouseMapping(x,y,isBack);
                    LogUtils.i(TAG, "onMove:" + x + " Y:" + y + " width:" + mRocketViewWidth);
                } else {
                    if (getMode() == GAME && !getConfig().isMapping && !getConfig().isMouseMapping) {
                        ZennoRioHelper.getInstance().sendGamePadEvent(getConfig().rockerType, 2, eventX, eventY);
                        ILOG.i(TAG, "onMove:" + x + " y:" + y + "eventX:" + eventX + " eventY:" + eventY + " " + "type:" + getConfig().rockerType);
                    }
                }
            }
        });
        mRockerView.setOnAngleChangeListener(new RockerView.OnAngleChangeListener() {

            @Override
            public void onStart() {

            }

            /**
             * @param radio 当前的角度
             * @param roll  当前移动的长度
             * @param xy    当前移动的x，y点
             */
            @Override
            public void angle(double radio, double roll, Point xy) {

                // The direction arrow shows only once the knob is at least half the area radius
                // from centre. It is rotated 90 degrees past the reported angle.
                if (roll >= mRockerView.getAreaRadio() / 2.0f && getConfig().showIndicator) {
                    mIndicatorIv.setRotation((float) (radio + 90));
                    mIndicatorIv.setVisibility(View.VISIBLE);
                } else {
                    mIndicatorIv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFinish() {
                mIndicatorIv.setVisibility(View.INVISIBLE);
                if (getMode() == GAME && !getConfig().isMapping) {
                    // 127,127 returns the stick to neutral, the same value getEventXY yields at
                    // the centre.
                    ZennoRioHelper.getInstance().sendGamePadEvent(getConfig().rockerType, 2, 127, 127);
                }
                if (listener != null) {
                    listener.onFinish();
                }

            }
        });
    }

    /**
     * Scales a knob coordinate from rocker pixels to screen pixels. With mRocketViewWidth 253, x =
     * 126.5 gives ratio 0.5, which is 960 on a 1920 px wide screen. Does nothing without a
     * listener.
     */
    private void mouseMapping(float x, float y, boolean isBack) {
        if (listener != null) {
            float ratioX = x / mRocketViewWidth;
            x = UiUtil.getDeviceWidth(mContext) * ratioX;
            float ratioY = y / mRocketViewWidth;
            y = UiUtil.getDeviceHeight(mContext) * ratioY;
            listener.onMove((int) x, (int) y, isBack,ratioX,ratioY,mRocketViewWidth);
        }
    }

    /**
     * Maps a knob coordinate onto the 0..255 stick axis, using the centre's x for both axes. With
     * centre x 100 and rocker radius 20, input 20 gives 0, 100 gives 127 (127.5 truncated) and 180
     * gives 255.
     */
    private int getEventXY(float params) {
        Point centerPoint = mRockerView.getCenterPoint();
        return (int) ((params - mRockerView.getRockerRadius()) / (centerPoint.x - mRockerView.getRockerRadius()) * 127.5f);
    }

    public void setRockerSize(int radio) {
        ViewGroup.LayoutParams layoutParams = mRockerRl.getLayoutParams();
        layoutParams.width = radio;
        layoutParams.height = radio;
        mRockerRl.setLayoutParams(layoutParams);

        // The rocker and text are inset by a tenth of the size on each side. For 315 px the margin
        // is 31, and mRocketViewWidth becomes 253.
        int margin = radio / 10;

        ViewGroup.MarginLayoutParams rockerParams = (ViewGroup.MarginLayoutParams) mRockerView.getLayoutParams();
        rockerParams.leftMargin = margin;
        rockerParams.rightMargin = margin;
        rockerParams.topMargin = margin;
        rockerParams.bottomMargin = margin;
        mRockerView.setLayoutParams(rockerParams);

        mRocketViewWidth = radio - margin*2;
        refreshTextRl(margin);
    }

    /**
     * Applies the same inset to the text layer and to each label's outer edge, so the labels line
     * up with the ring.
     */
    private void refreshTextRl(int margin) {
        ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) wheelTextRl.getLayoutParams();
        textLayoutParams.leftMargin = margin;
        textLayoutParams.rightMargin = margin;
        textLayoutParams.topMargin = margin;
        textLayoutParams.bottomMargin = margin;
        wheelTextRl.setLayoutParams(textLayoutParams);

        ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) wheelTopText.getLayoutParams();
        topParams.topMargin = margin;
        wheelTopText.setLayoutParams(topParams);

        ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) wheelBottomText.getLayoutParams();
        bottomParams.bottomMargin = margin;
        wheelBottomText.setLayoutParams(bottomParams);

        ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) wheelLeftText.getLayoutParams();
        leftParams.leftMargin = margin;
        wheelLeftText.setLayoutParams(leftParams);

        ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) wheelRightText.getLayoutParams();
        rightParams.rightMargin = margin;
        wheelRightText.setLayoutParams(rightParams);

    }

    /**
     * The radius goes to the rocker. The edit-mode placeholder is sized to the diameter.
     */
    public void setCenterSize(int radio) {
        mRockerView.setRockerRadius(radio);
        ViewGroup.LayoutParams layoutParams = mTempRockerIv.getLayoutParams();
        layoutParams.width = radio * 2;
        layoutParams.height = radio * 2;
        LogUtils.i(TAG, "内圆宽:" + radio * 2);
        mTempRockerIv.setLayoutParams(layoutParams);
    }

    public void hideCenterAndPlaceholder() {
        mRockerView.setVisibility(View.INVISIBLE);
        mTempRockerIv.setVisibility(View.VISIBLE);
        // Returns false so the touch still reaches other handlers. Any ACTION_DOWN swaps the
        // placeholder for the live rocker.
        mTempRockerIv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showCenter();
                }
                return false;
            }
        });
    }

    public void showCenter() {
        mRockerView.refreshLocation();
        mRockerView.setVisibility(View.VISIBLE);
        mTempRockerIv.setVisibility(View.GONE);
    }

    public void showIndicator(boolean show) {
        getConfig().showIndicator = show;
    }

    public void setInsideRadio(int num) {
        getConfig().insideRadio = num;
        // Step 3 gives ratio 0.5, so 20*0.5+10 = 20 dp.
        float ratio = num * 1f / MAX_ROCKER_RANGE * 1f;
        float insideRadiusDP = INIT_CENTER_WIDTH * ratio + MIN_CENTER_WIDTH;
        setCenterSize(UiUtil.dp2Px(mContext, insideRadiusDP));
    }

    public void setOutRadio(int num) {
        getConfig().outRadio = num;
        float ratio = (num * 1f / MAX_ROCKER_RANGE * 1f);
        // Step 3 on a 1920 px screen: 0.09375 + 0.140625*0.5 = 0.1640625, times 1920 = 315 px.
        int rocker = (int) (UiUtil.getDeviceWidth(mContext) * 1f * (MIN_ROCKER_WIDTH + (MAX_ROCKER_WIDTH - MIN_ROCKER_WIDTH) * ratio));
        setRockerSize(rocker);
    }

    public void setMapping(boolean b) {
        getConfig().isMapping = b;
    }

    public void setLinkage(boolean b) {
        getConfig().isLinkage = b;
    }

    public void setTopText(String text) {
        getConfig().mDirectionConfig.topText = text;
        wheelTopText.setText(text);
    }

    public void setBottomText(String text) {
        getConfig().mDirectionConfig.bottomText = text;
        wheelBottomText.setText(text);
    }

    public void setLeftText(String text) {
        getConfig().mDirectionConfig.leftText = text;
        wheelLeftText.setText(text);
    }

    public void setRightText(String text) {
        getConfig().mDirectionConfig.rightText = text;
        wheelRightText.setText(text);
    }

    public void setMappingMouseListener(MappingMouseListener mappingMouseListener) {
        this.listener = mappingMouseListener;
    }

}
