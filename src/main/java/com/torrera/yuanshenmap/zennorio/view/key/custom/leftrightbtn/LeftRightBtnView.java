/*
 * Draws a key split into a left and a right half, scaling its width and label size from the
 * config's viewRatio and textRatio. A ratio of 0 gives the minimum and 6 the maximum. initConfig
 * and notifyUi both run the superclass step and then refreshUi, which resizes the key and its text
 * and, outside EDIT mode, attaches press handlers. A press on either half vibrates, highlights
 * that half and writes the choice into the config's selectedPosition. setTextSizeChange and
 * setViewChange store one new ratio in the config and reapply only that part.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.leftrightbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.vibrator.VibratorHelper;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.utils.UiUtil;

public class LeftRightBtnView extends BaseMoveView {
    @BindView(R.id.left_key_text)
    TextView leftKeyText;
    @BindView(R.id.right_key_text)
    TextView rightKeyText;
    @BindView(R.id.view_key_ll)
    LinearLayout KeyLl;
    @BindView(R.id.left_key_ll)
    LinearLayout leftLl;
    @BindView(R.id.right_key_ll)
    LinearLayout rightLl;

    /**
     * The key's height is this fraction of its computed width.
     */
    private final static float HEIGHT_PERCENT = 0.3513f;
    /**
     * Both widths are fractions of the screen's real width, as returned by UiUtil.getRealWidth.
     */
    private static final float MAX_WIDTH = 0.2343f;
    private static final float MIN_WIDTH = 0.1101f;

    /**
     * Label size bounds in dip.
     */
    private static final int MAX_TEXT_SIZE = 20;
    private static final int MIN_TEXT_SIZE = 7;
    public LeftRightBtnView(Context context) {
        super(context);
    }

    public LeftRightBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftRightBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

    }

    @Override
    public void initConfig(KeyViewConfig config, int mode) {
        super.initConfig(config, mode);
        refreshUi(config,mode);
    }

    /**
     * Both ratios start at 3, halfway along the scale: width fraction 0.1101 + 0.1242 × 0.5 =
     * 0.1722 of the screen, and text 7 + 13 × 0.5 = 13.5 dip.
     */
    public static KeyViewConfig createInitConfig(){
        KeyViewConfig config = new KeyViewConfig(ViewType.LEFT_RIGHT_MOUSE_BTN);
        // The nested config is created only if the KeyViewConfig constructor left it null.
        if (config.leftRightBtnConfig == null) config.leftRightBtnConfig = new LeftRightBtnConfig();
        config.leftRightBtnConfig.viewRatio = 3;
        config.leftRightBtnConfig.textRatio = 3;
        config.setxPercent(-1f);
        config.setyPercent(-1f);
        return config;
    }

    @Override
    protected void refreshUi(KeyViewConfig config, int mode) {
        initViewRatio(config);
        initTextRatio(config);
        // Touch listeners are attached only when mode is nonzero. With 0 the halves stay
        // untouchable.
        if(mode!=EDIT) setTouch(config);
    }

    /**
     * Calling this again replaces the earlier listeners, because a view holds a single
     * OnTouchListener.
     */
    private void setTouch(KeyViewConfig config) {
        leftLl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press changes the selection; returning true consumes the gesture, so
                // its later events go no further.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    changStatus(LeftRight.LEFT);
                }
                return true;
            }
        });

        rightLl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    changStatus(LeftRight.RIGHT);
                }
                return true;
            }
        });

    }

    /**
     * Runs on every press, even on the half that is already selected, so it vibrates each time.
     * The choice is saved in the shared config rather than in this view.
     */
    private void changStatus(LeftRight type) {
        VibratorHelper.vibrator(mContext);
        if(type == LeftRight.LEFT){
            leftLl.setBackground(getResources().getDrawable(R.mipmap.btn_rl_lefthover));
            rightLl.setBackground(getResources().getDrawable(R.mipmap.btn_rl_right));
            getConfig().leftRightBtnConfig.selectedPosition = LeftRightBtnConfig.LEFT_POSITION;
        }else if(type == LeftRight.RIGHT){
            leftLl.setBackground(getResources().getDrawable(R.mipmap.btn_rl_left));
            rightLl.setBackground(getResources().getDrawable(R.mipmap.btn_rl_righthover));
            getConfig().leftRightBtnConfig.selectedPosition = LeftRightBtnConfig.RIGHT_POSITION;
        }
    }

    /**
     * Which half was pressed; it is mapped to LEFT_POSITION or RIGHT_POSITION when stored.
     */
    public enum LeftRight{
        LEFT,
        RIGHT
    }

    @Override
    public void notifyUi(KeyViewConfig config, int mode) {
        super.notifyUi(config, mode);
        refreshUi(config,mode);
    }

    /**
     * Example: textRatio 6 gives percent 1, so 13 + 7 = 20 dip; textRatio 0 gives 7 dip. Both
     * labels always get the same size.
     */
    private void initTextRatio(KeyViewConfig config) {
        int differ = MAX_TEXT_SIZE - MIN_TEXT_SIZE;
        // Multiplying by 1.0f first avoids integer division, which would turn 3/6 into 0.
        float percent = config.leftRightBtnConfig.textRatio*1.0f/6f*1f;
        float result = differ * percent;
        rightKeyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, result + MIN_TEXT_SIZE);
        leftKeyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, result + MIN_TEXT_SIZE);
    }

    /**
     * Example: viewRatio 6 on a 1000 px screen gives width (int) 234.3 = 234 and height (int) (234
     * × 0.3513) = 82.
     */
    private void initViewRatio(KeyViewConfig config) {
        float differ = MAX_WIDTH - MIN_WIDTH;
        float percent = config.leftRightBtnConfig.viewRatio*1f/6f*1f;
        float result = differ * percent;
        int realWidth = UiUtil.getRealWidth(mContext);
        int width = (int) (realWidth*1f*(MIN_WIDTH+result ));
        int height = (int) (width*HEIGHT_PERCENT);
        // The params that KeyLl already has are edited in place, and setLayoutParams then requests
        // a new layout with them.
        ViewGroup.LayoutParams layoutParams = KeyLl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        KeyLl.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_left_right_btn;
    }

    /**
     * Because the value is kept in the config, a later refreshUi uses it too. Width and touch
     * handlers are left unchanged.
     */
    public void setTextSizeChange(int textSize) {
        getConfig().leftRightBtnConfig.textRatio = textSize;
        initTextRatio(getConfig());
    }

    public void setViewChange(int viewSize) {
        getConfig().leftRightBtnConfig.viewRatio = viewSize;
        initViewRatio(getConfig());
    }
}
