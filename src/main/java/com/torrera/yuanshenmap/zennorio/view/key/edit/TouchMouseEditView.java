/*
 * Edit-mode view for the touch-mouse control. It inherits all editing behaviour from MouseEditView
 * and overrides only createConfig, so a new control starts from the initial KeyViewConfig that
 * TouchMouseBtnView supplies.
 */
package com.torrera.yuanshenmap.zennorio.view.key.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig;
import com.torrera.yuanshenmap.zennorio.view.key.custom.mouse.TouchMouseBtnView;

public class TouchMouseEditView extends MouseEditView {
    public TouchMouseEditView(Context context) {
        super(context);
    }

    public TouchMouseEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchMouseEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public KeyViewConfig createConfig() {
        return TouchMouseBtnView.createInitConfig();
    }
}
