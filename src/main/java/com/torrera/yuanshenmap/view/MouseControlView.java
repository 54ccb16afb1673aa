/*
 * A plain View with no drawing or touch code of its own; it only provides a distinct type.
 */
package com.torrera.yuanshenmap.view;

import android.content.Context;
import android.view.View;

/**
 * 全屏的透明触摸层: CustomViewContent把它放在最底下, 它的触摸交给MouseControlListener
 */
public class MouseControlView extends View {

    public MouseControlView(Context context) {
        super(context);
    }
}
