/*
 * Shows or hides the on-screen keyboard for a view through the system InputMethodManager.
 */
package com.torrera.yuanshenmap.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {

    public static void showInput(final EditText et, Context context) {
        // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT lets the
        // system decline to show it.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInput(View editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The window token picks which window's keyboard to close; flag 0 hides it however it was
        // shown.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
