/*
 * Static helpers that ask the system input method service to show or hide the soft keyboard for a
 * given EditText, logging whether each request was accepted.
 */
package com.controller.manager;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.draletro.core.api.APIFactory;

public class KeyboardManager {

    private static final String TAG = "KeyboardManager";

    /**
     * 隐藏键盘
     */
    public static void hideInputMethod(Activity activity, EditText editText) {
        APIFactory.getIGamePadBridgeService().debugLog("InputTextDialog","hideInputMethod");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token, which is null until the EditText is attached to a window;
        // in that case nothing is hidden and an error is logged instead.
        if (editText.getWindowToken() != null) {
            boolean success = imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            APIFactory.getIGamePadBridgeService().debugLog("InputTextDialog","hideInputMethod: " + (success ? "suucess" : "falied"));
        } else {
            APIFactory.getIGamePadBridgeService().errorLog("InputTextDialog","editText.getWindowToken()  null");
        }
    }

    /**
     * 显示键盘
     */
    public static void showInputMethod(Activity activity, EditText editText) {
        APIFactory.getIGamePadBridgeService().debugLog("InputTextDialog","showInputMethod");
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests a plain show; the boolean says whether the request was accepted, not
        // that the keyboard is already visible.
        boolean success = inputMethodManager.showSoftInput(editText, 0);
        APIFactory.getIGamePadBridgeService().debugLog("InputTextDialog","showInputMethod: " + (success ? "suucess" : "falied"));
    }
}
