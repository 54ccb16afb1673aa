/*
 * Turns one view into a two-key pad. The touch listener set in refreshUi picks the left or right
 * half from the event x, sends the matching key code from doubleDirectionConfig through
 * ZennoRioHelper, vibrates on press and shows the matching arrow image. lastArrow is the state
 * shared by the handlers: leftDown and rightDown set it, releaseLeft and releaseRight reset it to
 * -1, and MOVE and CANCEL read it to decide what to release. Sizing and caption follow the same
 * config-driven pattern as ChangKeyBtn, with initConfig and notifyUi both ending in refreshUi.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.doubledirection;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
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
 * One touch area split at mid-width. Pressing a half sends its configured key with 0 on press and
 * 1 on release through ZennoRioHelper, and swaps the arrow image.
 */
public class DoubleDirectionView extends BaseMoveView {

    /**
     * Width bounds are fractions of UiUtil.getRealWidth. The height fraction of 0.47 is about
     * twice the switch's, which gives a taller pad.
     */
    private static final float MAX_WIDTH = 0.2343f;
    private static final float MIN_WIDTH = 0.1101f;
    private static final float HEIGHT_PERCENT = 0.47f;
    private static final int MAX_TEXT_SIZE = 20;
    private static final int MIN_TEXT_SIZE = 7;
    @BindView(R.id.double_arrow)
    View doubleArrow;
    @BindView(R.id.double_rl)
    RelativeLayout doubleRl;
    @BindView(R.id.arrow_center_tv)
    TextView arrowCenterTv;
    /**
     * -1 means no half is held. Otherwise it is LEFT_ARROW or RIGHT_ARROW, for the key currently
     * pressed.
     */
    private int lastArrow = -1;
    private static final int LEFT_ARROW = 0;
    private static final int RIGHT_ARROW = 1;

    public DoubleDirectionView(Context context) {
        super(context);
    }

    public DoubleDirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleDirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_double_direction;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

    }

    /**
     * Default config: ratios at 3, both key codes 0, empty caption and positions at -1f. Key code
     * 0 is sent as it stands until other keys are assigned.
     */
    public static KeyViewConfig createInitConfig() {
        KeyViewConfig config = new KeyViewConfig(ViewType.TWO_WAY_BTN);
        if (config.doubleDirectionConfig == null) {
            config.doubleDirectionConfig = new DoubleDirectionConfig();
        }
        config.doubleDirectionConfig.viewRatio = 3;
        config.doubleDirectionConfig.leftDirectionKey = 0;
        config.doubleDirectionConfig.rightDirectionKey = 0;
        config.doubleDirectionConfig.textRatio = 3;
        config.doubleDirectionConfig.showText = "";
        config.setxPercent(-1f);
        config.setyPercent(-1f);
        return config;
    }

    @Override
    public void initConfig(KeyViewConfig config, int configType) {
        super.initConfig(config, configType);
        refreshUi(config, configType);
    }

    @Override
    public void notifyUi(KeyViewConfig config, int configType) {
        super.notifyUi(config, configType);
        refreshUi(config, configType);
    }

    @Override
    protected void refreshUi(KeyViewConfig config, int configType) {
        initShowText(config);
        initViewRatio(config);
        initTextRatio(config);
        // mode 为 0 时不响应触摸
        if (configType != 0) {

            // Setting a new listener replaces any earlier one, so repeated refreshUi calls do not
            // stack handlers.
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // getAction() is compared without masking, so only these plain single-pointer
                    // actions match. Other actions fall to default.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            float x = motionEvent.getX();
                            int measuredWidth = getMeasuredWidth();
                            Log.i(TAG, " down  x:" + x + "measuredWidth:" + measuredWidth);
                            // measuredWidth / 2 is integer division: with width 331 the split is
                            // at 165, so x = 165.5 counts as right.
                            if (x < (measuredWidth / 2)) {
                                //左
                                leftDown();
                            } else {
                                //右
                                rightDown();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float moveX = motionEvent.getX();
                            int moveWidth = getMeasuredWidth();
                            int middleX = moveWidth / 2;
                            Log.i(TAG, "ACTION_MOVE lastArrow:" + lastArrow);
                            // A move within the held half sends nothing. Only crossing the middle
                            // from the held side switches keys.
                            if (moveX < middleX) {
                                //左
                                //如果之前右滑的话那么要抬起右滑的键,然后下左滑
                                if (lastArrow == RIGHT_ARROW) {
                                    Log.i(TAG, "ACTION_MOVE leftDown");
                                    // The release must come first because releaseRight resets
                                    // lastArrow to -1. Run after leftDown, it would wipe out
                                    // LEFT_ARROW, and the next crossing back would not switch.
                                    releaseRight();
                                    leftDown();
                                }
                            } else {
                                //右
                                //如果之前左滑的话那么要抬起左滑的键,然后下右滑
                                if (lastArrow == LEFT_ARROW) {
                                    Log.i(TAG, "ACTION_MOVE rightDown");
                                    releaseLeft();
                                    rightDown();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // The release side comes from where the finger lifts. After a crossing
                            // it matches lastArrow, because MOVE already switched the keys.
                            float upX = motionEvent.getX();
                            int upWidth = getMeasuredWidth();
                            Log.i(TAG, " up x:" + upX + "measuredWidth:" + upWidth);
                            if (upX < (upWidth / 2)) {
                                releaseLeft();
                            } else {
                                releaseRight();
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // Cancel releases according to lastArrow instead of position. With -1,
                            // nothing is sent.
                            if (lastArrow == LEFT_ARROW) {
                                releaseLeft();
                            } else if (lastArrow == RIGHT_ARROW) {
                                releaseRight();
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning true for every event, ACTION_DOWN included, keeps the rest of the
                    // gesture coming here, and the view's own onTouchEvent does not see these
                    // events.
                    return true;
                }
            });
        }
    }


    //此时松开了ACTION_MOVE的右键
    private void releaseRight() {
        // lastArrow is cleared so that later MOVE and CANCEL events see no held key. The arrow
        // image goes back to the default whichever side was pressed.
        lastArrow = -1;
        int rightDirectionKey = getConfig().doubleDirectionConfig.rightDirectionKey;
        ZennoRioHelper.getInstance().sendKeyboardEvent(rightDirectionKey, 1);

        doubleArrow.setBackground(ResUtils.getDrawableByRes(mContext, R.mipmap.doubleclick_default));
    }


    //此时按下了ACTION_MOVE的右键
    private void rightDown() {
        // The key code is read from getConfig() on each press, so a changed rightDirectionKey
        // applies from the next touch. Vibration happens only on press, never on release.
        lastArrow = RIGHT_ARROW;
        int rightDirectionKey = getConfig().doubleDirectionConfig.rightDirectionKey;
        VibratorHelper.vibrator(mContext);
        ZennoRioHelper.getInstance().sendKeyboardEvent(rightDirectionKey, 0);

        doubleArrow.setBackground(ResUtils.getDrawableByRes(mContext, R.mipmap.doubleclick_right));
    }

    //此时松开了左+右键的左键
    private void releaseLeft() {
        // Mirror of releaseRight for the left key code. Both reset the image to the same default.
        lastArrow = -1;
        int leftDirectionKey = getConfig().doubleDirectionConfig.leftDirectionKey;
        ZennoRioHelper.getInstance().sendKeyboardEvent(leftDirectionKey, 1);

        doubleArrow.setBackground(ResUtils.getDrawableByRes(mContext, R.mipmap.doubleclick_default));
    }

    //此时按下了左+右键的左键
    private void leftDown() {
        // Mirror of rightDown: marks LEFT_ARROW, vibrates, presses leftDirectionKey and shows the
        // left arrow.
        lastArrow = LEFT_ARROW;
        int leftDirectionKey = getConfig().doubleDirectionConfig.leftDirectionKey;
        VibratorHelper.vibrator(mContext);
        ZennoRioHelper.getInstance().sendKeyboardEvent(leftDirectionKey, 0);

        doubleArrow.setBackground(ResUtils.getDrawableByRes(mContext, R.mipmap.doubleclick_left));
    }


    private void initTextRatio(KeyViewConfig config) {
        int textRatio = config.doubleDirectionConfig.textRatio;
    }

    private void initViewRatio(KeyViewConfig config) {
        // view 的宽度比例
        int viewRatio = config.doubleDirectionConfig.viewRatio;
        // Same interpolation as ChangKeyBtn, but the height uses 0.47: viewRatio 3 on 1920 pixels
        // gives width 330 and height (int)(330 * 0.47) = 155.
        float ratio = 1f * viewRatio / 6 * 1f;
        float cha = MAX_WIDTH - MIN_WIDTH;
        float widthPercent = ratio * cha + MIN_WIDTH;
        int realWidth = UiUtil.getRealWidth(mContext);
        int width = (int) (realWidth * 1f * widthPercent);
        ViewGroup.LayoutParams layoutParams = doubleRl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * HEIGHT_PERCENT);
        doubleRl.setLayoutParams(layoutParams);
    }

    private void initShowText(KeyViewConfig config) {
        String showText = config.doubleDirectionConfig.showText;
        arrowCenterTv.setText(showText);
    }

    // ui设置
    public void setShowText(String content) {
        // Stores the caption in the config, then redraws only the centre text view.
        getConfig().doubleDirectionConfig.showText = content;
        initShowText(getConfig());
    }

    /**
     * Stores the ratio unclamped and resizes the container straight away.
     */
    public void setViewChange(int viewBtn) {
        getConfig().doubleDirectionConfig.viewRatio = viewBtn;
        initViewRatio(getConfig());
    }

    public void setTextChange(int textBtn) {
        getConfig().doubleDirectionConfig.textRatio = textBtn;
        initTextRatio(getConfig());
    }


}
