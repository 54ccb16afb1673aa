package com.torrera.yuanshenmap.zennorio.view.key.custom.fourkey;

import android.content.Context;
import android.util.AttributeSet;

import com.torrera.yuanshenmap.zennorio.entity.DirectionConfig;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.key.ViewType;

public class BoardFourKey extends FourKeyView {

    public BoardFourKey(Context context) {
        super(context);
    }

    public BoardFourKey(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoardFourKey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the starting config for a new four-key view, with mapping off, blank text and both
     * position percents at -1.
     */
    public static KeyViewConfig createInitConfig() {
        KeyViewConfig config = new KeyViewConfig(ViewType.BOARD_4_KEY);

        // Either sub-config may be null after construction, so it is created here before the
        // fields below are written.
        if (config.fourKeyConfig == null) {
            config.fourKeyConfig = new FourKeyConfig();
        }
        config.fourKeyConfig.isOpenMapping = false;

        if (config.mDirectionConfig == null) {
            config.mDirectionConfig = new DirectionConfig();
        }

        config.fourKeyConfig.textRatio = 3;
        config.fourKeyConfig.viewRatio = 3;
        config.fourKeyConfig.textOffset = 3;
        config.fourKeyConfig.showText = "";
        config.setxPercent(-1f);
        config.setyPercent(-1f);
        return config;
    }
}
