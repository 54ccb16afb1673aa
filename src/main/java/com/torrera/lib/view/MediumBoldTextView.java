/*
 * TextView that is always drawn in a simulated bold weight, whichever constructor creates it.
 */
package com.torrera.lib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MediumBoldTextView extends AppCompatTextView {
    public MediumBoldTextView(Context context) {
        super(context);

        setBoldStyles();
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBoldStyles();
    }

    public MediumBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBoldStyles();
    }

    /**
     * setFakeBoldText thickens the drawn glyphs instead of switching Typeface, so it works even
     * with fonts that have no bold face.
     */
    private void setBoldStyles() {
        getPaint().setFakeBoldText(true);
    }
}
