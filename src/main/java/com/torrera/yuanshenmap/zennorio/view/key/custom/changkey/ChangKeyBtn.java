/*
 * Draws a two-segment switch whose width, text size and captions come from the changKeyBtnConfig
 * inside a KeyViewConfig. initConfig and notifyUi both call the base method first and then
 * refreshUi, which re-applies caption, size, text size, click handling and the highlighted
 * segment. Each setter writes one field of getConfig() and re-runs only the matching step. In the
 * mode equal to GAME, a tap on either segment calls changeStatus, which flips the selected side,
 * swaps the backgrounds and posts a ChangKeyEvent on the default EventBus.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.changkey;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.event.ChangKeyEvent;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.utils.UiUtil;

import org.greenrobot.eventbus.EventBus;

public class ChangKeyBtn extends BaseMoveView {
    /**
     * Width bounds are fractions of the width returned by UiUtil.getRealWidth, and initViewRatio
     * interpolates between them.
     */
    private static final float MAX_WIDTH = 0.2343f;
    private static final float MIN_WIDTH = 0.1101f;
    private static final float HEIGHT_PERCENT = 0.229f;
    /**
     * Text size range in dip, interpolated by textRatio in initTextRatio.
     */
    private static final int MAX_TEXT_SIZE = 20;
    private static final int MIN_TEXT_SIZE = 7;
    /**
     * These fields are package-private because ChangKeyBtn_ViewBinding, in the same package,
     * assigns them directly.
     */
    @BindView(R.id.left_chang_key_text)
    TextView leftChangeKeyText;
    @BindView(R.id.right_chang_key_text)
    TextView rightChangeKeyText;
    @BindView(R.id.view_chang_key_ll)
    LinearLayout changKeyLl;
    @BindView(R.id.left_chang_key_ll)
    LinearLayout leftLl;
    @BindView(R.id.right_chang_key_ll)
    LinearLayout rightLl;

    public ChangKeyBtn(Context context) {
        super(context);
    }

    public ChangKeyBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangKeyBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_change_key;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

    }

    @Override
    public void initConfig(KeyViewConfig config, int configType) {
        super.initConfig(config, configType);
        refreshUi(config, configType);
    }

    /**
     * Default config: both ratios at 3, the middle of the 0-to-6 scale, empty captions and both
     * position percents at -1f. selectedPosition keeps its LEFT_POSITION default.
     */
    public static KeyViewConfig createInitConfig() {
        KeyViewConfig config = new KeyViewConfig(ViewType.CHANG_KEY);
        // The null check covers both cases, whether or not the KeyViewConfig constructor already
        // made the sub-config, and the fields below are written either way.
        if (config.changKeyBtnConfig == null) {
            config.changKeyBtnConfig = new ChangKeyBtnConfig();
        }
        config.changKeyBtnConfig.viewRatio = 3;
        config.changKeyBtnConfig.textRatio = 3;
        config.changKeyBtnConfig.leftText = "";
        config.changKeyBtnConfig.rightText = "";
        config.setxPercent(-1f);
        config.setyPercent(-1f);
        return config;
    }

    @Override
    protected void refreshUi(KeyViewConfig config, int mode) {
        initShowText(config);
        initViewRatio(config);
        initTextRatio(config);
        initOnClicked(config, mode);
    }

    private void initOnClicked(KeyViewConfig config, int mode) {
        // 只有 mode 为 1 时才响应点击
        if (mode == GAME) {
            leftLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeStatus();
                }
            });

            rightLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeStatus();
                }
            });
        }
        // Any selectedPosition other than LEFT_POSITION, including an unexpected value, highlights
        // the right segment. changeStatus uses the same drawable pairs.
        if (config.changKeyBtnConfig.selectedPosition == ChangKeyBtnConfig.LEFT_POSITION) {
            leftLl.setBackground(getResources().getDrawable(R.mipmap.btn_switch_lefthover));
            rightLl.setBackground(getResources().getDrawable(R.mipmap.btn_switch_right));
        } else {
            leftLl.setBackground(getResources().getDrawable(R.mipmap.btn_switch_left));
            rightLl.setBackground(getResources().getDrawable(R.mipmap.btn_switch_righthover));

        }
    }

    private void initTextRatio(KeyViewConfig config) {
        int textRatio = config.changKeyBtnConfig.textRatio;
        // Maps textRatio 0..6 linearly onto 7..20 dip. For the default 3, ratio is 0.5 and size is
        // 13 * 0.5 + 7 = 13.5.
        float ratio = 1f * textRatio / 6 * 1f;
        float size = (MAX_TEXT_SIZE - MIN_TEXT_SIZE) * ratio + MIN_TEXT_SIZE;
        rightChangeKeyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        leftChangeKeyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private void initViewRatio(KeyViewConfig config) {
        // view 的宽度比例
        int viewRatio = config.changKeyBtnConfig.viewRatio;
        // The 1f factor makes this a float division, so ratio 3 gives 0.5, not 0. With a width of
        // 1920 pixels, widthPercent is 0.5 * 0.1242 + 0.1101 = 0.1722, width truncates to 330 and
        // height to (int)(330 * 0.229) = 75.
        float ratio = 1f * viewRatio / 6 * 1f;
        float cha = MAX_WIDTH - MIN_WIDTH;
        float widthPercent = ratio * cha + MIN_WIDTH;
        int realWidth = UiUtil.getRealWidth(mContext);
        int width = (int) (realWidth * 1f * widthPercent);
        ViewGroup.LayoutParams layoutParams = changKeyLl.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * HEIGHT_PERCENT);
        // Setting the params again is what makes the layout pick up the new size.
        changKeyLl.setLayoutParams(layoutParams);
    }

    // ui设置
    public void setShow1PText(String content1P) {
        // The 1P caption is the left segment's text. It is stored in the config first, and the
        // text views are then redrawn from it.
        getConfig().changKeyBtnConfig.leftText = content1P;
        initShowText(getConfig());
    }

    public void setShow2PText(String content2P) {
        getConfig().changKeyBtnConfig.rightText = content2P;
        initShowText(getConfig());
    }

    private void initShowText(KeyViewConfig config) {
        String leftText = config.changKeyBtnConfig.leftText;
        String rightText = config.changKeyBtnConfig.rightText;
        leftChangeKeyText.setText(leftText);
        rightChangeKeyText.setText(rightText);
    }

    @Override
    public void notifyUi(KeyViewConfig config, int configType) {
        super.notifyUi(config, configType);
        refreshUi(config, configType);
    }

    /**
     * Stores the ratio and resizes at once. Values outside 0..6 are not clamped, so they
     * extrapolate past the width bounds.
     */
    public void setViewChange(int viewBtn) {
        getConfig().changKeyBtnConfig.viewRatio = viewBtn;
        initViewRatio(getConfig());
    }

    /**
     * Like setViewChange, this stores the ratio unclamped and recomputes the text size at once.
     */
    public void setTextChange(int textBtn) {
        getConfig().changKeyBtnConfig.textRatio = textBtn;
        initTextRatio(getConfig());
    }

    //切换状态
    public void changeStatus() {
        // Any value other than LEFT_POSITION, such as RIGHT_POSITION or an unset 0, becomes
        // LEFT_POSITION. Only LEFT_POSITION becomes RIGHT_POSITION.
        if (getConfig().changKeyBtnConfig.selectedPosition == ChangKeyBtnConfig.LEFT_POSITION) {
            getConfig().changKeyBtnConfig.selectedPosition = ChangKeyBtnConfig.RIGHT_POSITION;
            leftLl.setBackground(getResources().getDrawable(R.mipmap.btn_switch_left));
            rightLl.setBackground(getResources().getDrawable(R.mipmap.btn_switch_righthover));
        } else {
            getConfig().changKeyBtnConfig.selectedPosition = ChangKeyBtnConfig.LEFT_POSITION;
            leftLl.setBackground(getResources().getDrawable(R.mipmap.btn_switch_lefthover));
            rightLl.setBackground(getResources().getDrawable(R.mipmap.btn_switch_right));
        }
        // The event carries the position after the flip. It is posted on every call, whether the
        // call comes from a tap or from outside code.
        EventBus.getDefault().post(new ChangKeyEvent(getConfig().changKeyBtnConfig.selectedPosition));
    }
}
