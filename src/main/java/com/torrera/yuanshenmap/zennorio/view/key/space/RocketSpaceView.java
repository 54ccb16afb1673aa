/*
 * A movable key button built on BaseMoveView whose look comes entirely from the
 * custom_view_rocket_space layout. Its init and refreshUi hooks are empty, so the view adds no
 * bindings or config-driven redraws of its own. Its only extra step runs at config time, where it
 * registers itself with the shared MouseEventHandler.
 */
package com.torrera.yuanshenmap.zennorio.view.key.space;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.MouseEventHandler;

/**
 * 原神火箭空格移动按钮，可移动的空格
 */

public class RocketSpaceView extends BaseMoveView {

    public RocketSpaceView(@NonNull Context context) {
        super(context);
    }

    public RocketSpaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RocketSpaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

    }

    @Override
    public void initConfig(KeyViewConfig config, int isFullMode) {
        super.initConfig(config, isFullMode);
        // This runs after super.initConfig, so the handler receives the view after the base class
        // has processed the config and the full-mode flag.
        MouseEventHandler.get().injectScreenModeIfNeed(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_rocket_space;
    }

    @Override
    protected void refreshUi(KeyViewConfig config, int isFullMode) {

    }
}
