/*
 * Collects a line of text in a top-anchored, full-width dialog and sends it as a control packet
 * through GamePadInput. onCreate sets the layout and then calls initView, which needs that layout
 * to find the buttons and field. The yes button submits and the cancel button restores the
 * starting text. Submitting wraps the field's bytes with PacketCreatorUtils, sends them only when
 * the text is non-empty and then dismisses, and dismiss hides the soft keyboard first.
 */
package com.controller.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorio.paas.R;
import com.controller.utils.PacketCreatorUtils;
import com.draletro.play.gamepadcontroller.GamePadInput;

public class InputTextCustomDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    private static final String TAG = "InputTextCustomDialog";


    private Button mBtnYes;
    private Button mBtnCancel;
    private EditText mEditInput;
    /**
     * Starting text that cancel restores; when null, as the one-argument constructor leaves it,
     * the field is cleared instead.
     */
    public String mContent;
    /**
     * Whether initView gives the field focus; false with the one-argument constructor.
     */
    private boolean mFocus;
    private GamePadInput mGamePadInput;

    public InputTextCustomDialog(Context context, boolean focus, String content) {
        super(context, R.style.inputTextDialogStyle);
        mGamePadInput = new GamePadInput();
        mFocus = focus;
        mContent = content;
    }

    public InputTextCustomDialog(Context context) {
        super(context, R.style.inputTextDialogStyle);
        mGamePadInput = new GamePadInput();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            // Hides the keyboard through the focused view's window token before the dialog window
            // goes away.
            InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public void handleInputData() {
        String data = mEditInput.getText().toString();
        byte[] inputData = null;
        if (!TextUtils.isEmpty(data)) {
            // getBytes uses the platform default charset, UTF-8 on Android.
            inputData = PacketCreatorUtils.createByteData(data.getBytes());
            if (mGamePadInput != null) {
                mGamePadInput.sendControlPacket(inputData);
            }
        }
        // Dismisses even when nothing was sent, so an empty submit just closes the dialog.
        dismiss();
    }

    public void initView() {
        mBtnYes = (Button) findViewById(R.id.btn_yes);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mEditInput = (EditText) findViewById(R.id.edit_input);

        mBtnYes.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mEditInput.setFocusable(true);
        mEditInput.setFocusableInTouchMode(true);
        if (mFocus) {
            mEditInput.requestFocus();
        } else {
            mEditInput.clearFocus();
        }
        setText(mContent);

        // Top gravity, zero decor padding and match-parent width turn the dialog into a bar across
        // the top of the screen.
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wmlp);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_yes) {
            handleInputData();
        } else if (id == R.id.btn_cancel) {
            setText(mContent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);

        setCanceledOnTouchOutside(true);

        initView();
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
        switch (i) {
            case KeyEvent.KEYCODE_BACK:

                // Back submits the current text rather than discarding it; returning false still
                // lets the default key handling run.
                handleInputData();
                break;
            default:
                break;
        }
        return false;
    }

    public void setText(String content) {
        if (content != null) {
            mEditInput.setText(content);
            // Puts the cursor after the restored text.
            mEditInput.setSelection(content.length());
        } else {
            mEditInput.setText("");
        }
    }
}
