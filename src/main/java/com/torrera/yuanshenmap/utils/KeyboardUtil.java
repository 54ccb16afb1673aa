/*
 * Shows the soft keyboard for an EditText through SoftInputUtils, using the view's own context.
 */
package com.torrera.yuanshenmap.utils;

import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtil {

    public static void showKeyboard(EditText editText) {
        SoftInputUtils.showInput(editText, editText.getContext());
    }
}
