/*
 * Initialises the GsManager SDK singleton with the given Context through a static call.
 */
package com.torrera.yuanshenmap.helper;

import android.content.Context;

import com.getui.gs.sdk.GsManager;

public class GuiTuiHelper {

    /**
     * 初始化个推
     */
    public static void init(Context context) {
        GsManager.getInstance().init(context);
    }

}
