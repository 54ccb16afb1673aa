// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.privilin.hmcp.utils.HmcpInputConnection;

/** The hidden edit text that takes local input; the app reads hmcpInputConnection by reflection. */
public class HmcpHideEditText extends EditText {
    private HmcpInputConnection hmcpInputConnection;

    public HmcpHideEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        hmcpInputConnection = target == null ? null : new HmcpInputConnection(target);
        return hmcpInputConnection;
    }
}
