/*
 * Wraps an InputConnection so that each overridden call first checks the wrapped target and
 * returns a fixed fallback when it is null. It also detects when the soft keyboard has closed by
 * comparing the activity window's visible display frame with the display height. checkKeyboard
 * notifies the SoftKeyboardManager listener once the keyboard looks closed and then drops it.
 * release cancels any pending delayedCheck and clears the listener and activity, after which the
 * visibility checks fall back to their null-activity results.
 */
package com.zennorio.paas;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import com.zennorio.paas.utils.SoftKeyboardManager;

import java.lang.reflect.InvocationTargetException;

public class KeyboardInputConnection extends InputConnectionWrapper {
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this connection, and that thread must have one.
     */
    private final Handler handler = new Handler();
    private final Runnable delayedCheck = () -> checkKeyboard();
    /**
     * A copy of the wrapped connection kept so the overrides can test it for null. setTarget does
     * not reassign it.
     */
    private InputConnection target;
    private SoftKeyboardManager.InputListener callback;
    private Activity activity;
    /**
     * Visible height measured once at construction and used as the baseline in isHeightUnchanged.
     */
    private final float initialHeight;
    private float lastHeight;
    private boolean keyboardShown;

    public KeyboardInputConnection(InputConnection target, boolean mutable, SoftKeyboardManager.InputListener callback, Activity activity) {
        super(target, mutable);
        this.target = target;
        this.callback = callback;
        this.activity = activity;
        // The activity is assigned on the line above so that this measurement can read the window.
        // With a null activity the baseline is 0.
        initialHeight = getVisibleHeight();
    }

    /**
     * Returns the height of the window's visible display frame in pixels, or 0 when there is no
     * activity or reading the frame throws.
     */
    private float getVisibleHeight() {
        try {
            if (activity != null) {
                final View decorView = activity.getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                return rect.height();
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    // The keyboard counts as closed when the visible frame is within 20% of the display height.
    private boolean isKeyboardClosed() throws NoSuchFieldException, ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        if (activity != null) {
            int heightPixels = activity.getWindowManager().getDefaultDisplay().getHeight();
            float visibleHeight = getVisibleHeight();
            // With a 2000 px display and a 1700 px visible frame, diff is 300 / 2000 = 0.15, so
            // the keyboard counts as closed. At 1200 px diff is 0.4, so it counts as open. If
            // getVisibleHeight fell back to 0, diff is 1.0 and the keyboard reads as open.
            float diff = Math.abs(visibleHeight - heightPixels) / (float) heightPixels;
            return diff < 0.2F;
        } else {
            // Without an activity, for example after release, the keyboard is reported closed.
            return true;
        }
    }

    private boolean isHeightUnchanged() {
        // Also stores the new measurement in lastHeight as a side effect.
        lastHeight = getVisibleHeight();
        return initialHeight == lastHeight;
    }

    private void checkKeyboard() {
        try {
            if (isKeyboardClosed()) {
                // Because the listener is cleared, a later closed result throws
                // NullPointerException here, and the catch swallows it. The listener therefore
                // hears onKeyboardHidden at most once per connection.
                callback.onKeyboardHidden();
                callback = null;
            } else {
                keyboardShown = false;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancels a pending delayedCheck and drops the listener and activity. The wrapped target is
     * kept, so forwarded calls keep working.
     */
    public void release() {
        handler.removeCallbacks(delayedCheck);
        callback = null;
        activity = null;
    }

    @Override
    public boolean beginBatchEdit() {
        // With no target the call reports failure instead of forwarding. The overrides below use
        // the same guard, each with its own fallback.
        if (target == null)
            return false;
        return super.beginBatchEdit();
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        if (target == null)
            return false;
        return super.clearMetaKeyStates(states);
    }

    @Override
    public void closeConnection() {
        // Calls the target directly rather than going through the wrapper.
        if (target != null) {
            target.closeConnection();
        }
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        if (target == null)
            return false;
        return super.commitCompletion(text);
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        if (target == null)
            return false;
        return super.commitContent(inputContentInfo, flags, opts);
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        if (target == null)
            return false;
        return super.commitCorrection(correctionInfo);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if (target == null)
            return false;
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (target == null)
            return false;
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        if (target == null)
            return false;
        return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    @Override
    public boolean endBatchEdit() {
        if (target == null)
            return false;
        return super.endBatchEdit();
    }

    public void onKeyboardShowing() {
        DebugLogger.INSTANCE.log("softInput", "onKeyboardShowing");
        // Resets keyboardShown, as checkKeyboard does when the keyboard looks open.
        keyboardShown = false;
    }

    @Override
    public boolean finishComposingText() {
        if (target == null)
            return false;
        return super.finishComposingText();
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        // Fixed caps mode returned when there is no target.
        if (target == null)
            return 8192;
        return super.getCursorCapsMode(reqModes);
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        if (target == null)
            return null;
        return super.getExtractedText(request, flags);
    }

    @Override
    public Handler getHandler() {
        // Below API level N the handler is null. From N on, the target's own handler is returned,
        // bypassing the wrapper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return null;
        return target != null ? target.getHandler() : null;
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        if (target == null)
            return "";
        return super.getSelectedText(flags);
    }

    @Override
    public CharSequence getTextAfterCursor(int n, int flags) {
        if (target == null)
            return "";
        return super.getTextAfterCursor(n, flags);
    }

    @Override
    public CharSequence getTextBeforeCursor(int n, int flags) {
        if (target == null)
            return "";
        return super.getTextBeforeCursor(n, flags);
    }

    @Override
    public boolean performContextMenuAction(int id) {
        if (target == null)
            return false;
        return super.performContextMenuAction(id);
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        if (target == null)
            return false;
        return super.performEditorAction(editorAction);
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        if (target == null)
            return false;
        return super.performPrivateCommand(action, data);
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        if (target == null)
            return false;
        return super.reportFullscreenMode(enabled);
    }

    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode) {
        if (target == null)
            return false;
        return super.requestCursorUpdates(cursorUpdateMode);
    }

    /**
     * Like the other overrides, this one returns false when target is null.
     */
    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (target == null)
            return false;
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        if (target == null)
            return false;
        return super.setComposingRegion(start, end);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        if (target == null)
            return false;
        return super.setComposingText(text, newCursorPosition);
    }

    @Override
    public boolean setSelection(int start, int end) {
        if (target == null)
            return false;
        return super.setSelection(start, end);
    }

    @Override
    public void setTarget(InputConnection target) {
        // Replaces the wrapper's target only when a target was given at construction, so a
        // connection built with a null target never takes a new one. The field checked by the
        // other overrides keeps its original value either way.
        if (this.target != null) {
            super.setTarget(target);
        }
    }
}
