/*
 * Draws a two-state switch key whose on/off state is kept in the config's
 * hideSwitchConfig.defaultOpen rather than in the view. refreshUi and each setter write to the
 * config and then call setOpenStatus, which chooses the background, label and text margins from
 * that flag. Only in GAME mode does a click flip the flag and report the new state to an optional
 * SwitchBtnListener.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.switchbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.utils.ResUtils;
import com.torrera.yuanshenmap.utils.UiUtil;

/**
 * 开关
 */
public class SwitchBtnView extends BaseMoveView {

    @BindView(R.id.switch_rl)
    RelativeLayout switchRl;
    @BindView(R.id.switch_tv)
    TextView switchTv;

    public SwitchBtnView(Context context) {
        super(context);
    }

    public SwitchBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The default switch is on, with both labels empty and both ratios at 3; an existing
     * hideSwitchConfig is reused, and one is created only when absent.
     */
    public static KeyViewConfig createInitConfig() {
        KeyViewConfig config = new KeyViewConfig(ViewType.HIDE_SWITCH);
        if (config.hideSwitchConfig == null) {
            config.hideSwitchConfig = new HideSwitchConfig();
        }
        config.hideSwitchConfig.openText = "";
        config.hideSwitchConfig.closeText = "";
        config.hideSwitchConfig.defaultOpen = true;
        config.hideSwitchConfig.textRatio = 3;
        config.hideSwitchConfig.widgetRatio = 3;
        config.setxPercent(-1);
        config.setyPercent(-1);

        return config;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_switch_btn;
    }

    @Override
    protected void init(View inflate, AttributeSet attrs) {

    }

    @Override
    public void initConfig(KeyViewConfig config, int mode) {
        super.initConfig(config, mode);
        refreshUi(config, mode);
        // 仅在操作模式(1)下响应点击
        if (mode == GAME) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Flips the state: an open switch closes and reports false, and a closed one
                    // opens and reports true. The config is updated before the listener is called,
                    // so the listener sees the new state.
                    if (getConfig().hideSwitchConfig.defaultOpen) {
                        setSwitchOpen(false);
                        if (listener != null) {
                            listener.onSwitch(false);
                        }
                    } else {
                        setSwitchOpen(true);
                        if (listener != null) {
                            listener.onSwitch(true);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void notifyUi(KeyViewConfig config, int mode) {
        super.notifyUi(config, mode);
        refreshUi(config, mode);
    }

    @Override
    protected void refreshUi(KeyViewConfig config, int mode) {
        setOpenStatus(config);
    }

    /**
     * The argument becomes the current state and is written into the config, so later refreshUi
     * calls keep it.
     */
    public void setSwitchOpen(boolean defaultOpen) {
        getConfig().hideSwitchConfig.defaultOpen = defaultOpen;
        setOpenStatus(getConfig());
    }

    private void setOpenStatus(KeyViewConfig config) {
        // When off, the text gets a 24 dp left margin and an 8 dp right margin; when on, the two
        // are swapped.
        if (!config.hideSwitchConfig.defaultOpen) {
            switchRl.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.switchoff));
            switchTv.setText(config.hideSwitchConfig.closeText);
            // The cast requires switchTv's layout params to be MarginLayoutParams; otherwise it
            // throws ClassCastException.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) switchTv.getLayoutParams();
            marginLayoutParams.leftMargin = UiUtil.dp2Px(mContext, 24.0F);
            marginLayoutParams.rightMargin = UiUtil.dp2Px(mContext, 8.0F);
            switchTv.setLayoutParams(marginLayoutParams);
        } else {
            switchRl.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.switchon));
            switchTv.setText(config.hideSwitchConfig.openText);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) switchTv.getLayoutParams();
            marginLayoutParams.leftMargin = UiUtil.dp2Px(mContext, 8.0F);
            marginLayoutParams.rightMargin = UiUtil.dp2Px(mContext, 24.0F);
            switchTv.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Stores the label and redraws; the new close text appears at once only while the switch is
     * off, and setOpenText behaves the same way for the on state.
     */
    public void setCloseText(String text) {
        getConfig().hideSwitchConfig.closeText = text;
        setOpenStatus(getConfig());
    }

    public void setOpenText(String text) {
        getConfig().hideSwitchConfig.openText = text;
        setOpenStatus(getConfig());
    }

    public void setSwitchBtnListener(SwitchBtnListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the new state after each click in GAME mode.
     */
    public interface SwitchBtnListener {
        void onSwitch(boolean defaultOpen);
    }

    /**
     * Null until setSwitchBtnListener is called; the click handler checks for null, so without a
     * listener a click only changes the display.
     */
    private SwitchBtnListener listener;
}
