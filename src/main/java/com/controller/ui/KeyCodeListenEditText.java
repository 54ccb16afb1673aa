/*
 * Reports the IME's text deletions and raw key events to an optional callback, then passes them on
 * unchanged. onCreateInputConnection wraps the framework's connection in BackspaceInputConnection.
 * The wrapper calls onDelete for each deleteSurroundingText and onKeyCode for each sendKeyEvent.
 * It then returns the wrapped connection's result.
 */
package com.controller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class KeyCodeListenEditText extends EditText {

    /**
     * Null until setKeyEventCallback is called; while null, calls pass straight through.
     */
    private KeyEventCallback keyEventCallback;

    public KeyCodeListenEditText(Context context) {
        this(context, null);
    }

    public KeyCodeListenEditText(Context context, AttributeSet attrs) {
        // The default editTextStyle gives the look of a standard EditText when no style is
        // supplied.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public KeyCodeListenEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new BackspaceInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setKeyEventCallback(KeyEventCallback keyEventCallback) {
        this.keyEventCallback = keyEventCallback;
    }

    public class BackspaceInputConnection extends InputConnectionWrapper {

        public BackspaceInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (null != keyEventCallback) {
                keyEventCallback.onDelete();
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (null != keyEventCallback) {
                keyEventCallback.onKeyCode(event);
            }
            return super.sendKeyEvent(event);
        }
    }

    public interface KeyEventCallback {
        void onDelete();

        void onKeyCode(KeyEvent keyEvent);
    }

}
