/*
 * Implements KeyInput by forwarding each method to the key input object held by DexContext,
 * through reflective calls named after the same methods.
 */
package com.draletro.lite.play.impl;

import com.draletro.lite.play.dex.DexContext;
import com.draletro.lite.play.util.LiteLog;
import com.draletro.play.mobile.input.KeyInput;

public class KeyInputProxy implements KeyInput {

    private Object keyInput;
    private DexContext dexContext;


    /**
     * The target is read only once here, so if DexContext has none at construction, every method
     * of this instance stays a no-op even if one appears later.
     */
    public KeyInputProxy() {
        dexContext = DexContext.getInstance();
        keyInput = dexContext.getKeyInput();
        if (null == keyInput) {
            LiteLog.error("KeyInputProxy", "KeyInput is NULL, please check the dex is loaded or not!!");
        }
    }

    @Override
    public void sendEditorText(CharSequence key) {
        if (null != keyInput) {
            dexContext.invoke(new DexContext.MethodInvoker(keyInput, "sendEditorText")
                    .addParameterTypes(CharSequence.class)
                    .addArgs(key));
        }
    }

    @Override
    public void sendEditorText(CharSequence key, boolean isReplace) {
        if (null != keyInput) {
            // Explicit parameter types select the two-argument sendEditorText overload on the
            // target rather than the single-argument one.
            dexContext.invoke(new DexContext.MethodInvoker(keyInput, "sendEditorText")
                    .addParameterTypes(CharSequence.class, boolean.class)
                    .addArgs(key, isReplace));
        }
    }

    @Override
    public void sendKeyEvent(int osKeyCode) {
        if (keyInput != null) {
            dexContext.invoke(new DexContext.MethodInvoker(keyInput, "sendKeyEvent")
                    .addParameterTypes(int.class)
                    .addArgs(osKeyCode));
        }
    }
}
