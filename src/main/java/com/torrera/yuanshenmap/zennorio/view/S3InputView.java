/*
 * A text-input overlay that is opened by show and closed by a tap on its close area. Opening makes
 * it visible and moves focus into the edit field; closing only hides it, leaving any typed text in
 * place. No listener is attached to the send button in this class.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;

public class S3InputView extends BaseCustomViewGroup {


    @BindView(R.id.input_et)
    EditText inputEt;
    @BindView(R.id.send_tv)
    TextView sendTv;
    @BindView(R.id.input_close_space)
    View inputCloseSpace;

    public S3InputView(Context context) {
        super(context);
    }

    public S3InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public S3InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {
        // Tapping the close area hides only this view; the edit field's content is kept.
        inputCloseSpace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    public void show(String text) {
        setVisibility(VISIBLE);
        // The field is made focusable, including in touch mode, before requestFocus. Android's
        // requestFocus does nothing on a view that cannot take focus.
        inputEt.setFocusable(true);
        inputEt.setFocusableInTouchMode(true);
        inputEt.requestFocus();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_s3_input;
    }
}
