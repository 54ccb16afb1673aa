/*
 * EditText that wraps each input connection it creates in a KeyboardInputConnection carrying the
 * keyboard listener and the host activity. It keeps the latest connection so beginComposition and
 * endComposition can forward to it, and detachFromParent removes the view from its parent group.
 */
package com.zennorio.paas.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.zennorio.paas.AndroidUtilsKt;
import com.zennorio.paas.KeyboardInputConnection;
import com.zennorio.paas.utils.SoftKeyboardManager;

public class CGEditText extends EditText {

    private KeyboardInputConnection connection;
    /**
     * Handed to each connection at creation, so setKeyboardListener affects only connections built
     * after the call.
     */
    private SoftKeyboardManager.InputListener keyboardListener = null;

    public CGEditText(Context context) {
        // Chains to the two-argument constructor with null attributes, which applies the platform
        // editTextStyle.
        this(context, null);
        init(context);
    }

    private void init(Context ctx) {
    }

    public void endComposition(){
        if (connection != null) {
            connection.onKeyboardShowing();
        }
    }

    public void beginComposition(){
        if (connection != null) {
            connection.release();
        }
    }

    public void detachFromParent() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // release the previous connection before wrapping a new one
        if (connection != null) {
            connection.release();
        }

        // The base connection from super, which also fills outAttrs, is wrapped together with the
        // listener and the activity resolved from this view's context.
        connection = new KeyboardInputConnection(super.onCreateInputConnection(outAttrs), false,
                keyboardListener, AndroidUtilsKt.toActivity(getContext()));
        return connection;
    }

    public void setKeyboardListener(SoftKeyboardManager.InputListener listener){
        this.keyboardListener = listener;
    }

    public CGEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CGEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

}
