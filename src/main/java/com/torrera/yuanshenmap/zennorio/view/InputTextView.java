/*
 * Shows a text-entry overlay and reports the typed text to the registered InputListener. The
 * confirm button's background and text color follow the field's content: the inactive look when
 * the field is empty, the active look once any text is present. A tap on the overlay outside the
 * inner panel hides it. Tapping confirm with non-empty text passes that text to the listener, but
 * does not hide or clear the overlay; the caller does that through hideClear.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.ResUtils;
import com.torrera.yuanshenmap.utils.SoftInputUtils;

public class InputTextView extends BaseCustomViewGroup {

    @BindView(R.id.board_et)
    EditText boardEt;
    @BindView(R.id.input_text_view_ll)
    LinearLayout inputTextViewLl;
    @BindView(R.id.input_confirm_tv)
    TextView inputConfirmTv;

    private InputListener listener;

    public InputTextView(Context context) {
        super(context);
    }

    public InputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the bound views, so they must already be set by the time this runs.
     */
    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

        // The empty listener makes the inner panel consume its own clicks. Without it, a tap
        // inside the panel would reach the outer click listener below and hide the overlay.
        inputTextViewLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        boardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Reads the field's whole text rather than just the change, so the button look always
            // matches the current content. For example, deleting the last character gives length 0
            // and switches to the inactive look.
            @Override
            public void afterTextChanged(Editable s) {
                if (boardEt.getText().toString().length() == 0) {
                    inputConfirmTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_f5f5f5_bg_4));
                    inputConfirmTv.setTextColor(ResUtils.getColor(mContext, R.color.font_darkgray));
                } else {
                    inputConfirmTv.setBackground(ResUtils.getDrawableByRes(mContext, R.drawable.bg_green_bg_4));
                    inputConfirmTv.setTextColor(ResUtils.getColor(mContext, R.color.white));
                }
            }
        });

        inputConfirmTv.setOnClickListener(view -> {
            String text = boardEt.getText().toString();
            // Empty text is ignored, matching the inactive button look, so the listener never
            // receives an empty string.
            if (text.length() == 0) return;
            listener.onInputText(text);
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_input_text;
    }


    /**
     * Makes the overlay visible before handing the edit field to SoftInputUtils.showInput.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        SoftInputUtils.showInput(boardEt, mContext);
    }

    private void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Clears the field before hiding. The text watcher then runs and resets the confirm button to
     * its inactive look for the next show.
     */
    public void hideClear() {
        boardEt.setText("");
        hide();
    }

    public void setInputListener(InputListener input) {
        listener = input;
    }

    public interface InputListener {
        void onInputText(String text);
    }

}
