/*
 * Bottom dialog for typing a line of text and sending it through the ZennoRioHelper singleton.
 * show opens the dialog prefilled with existStr, puts the cursor at the end, focuses the field and
 * raises the keyboard 300 ms later. Tapping send hands the text to sendText, empties the field and
 * dismisses the dialog.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.dialog.BaseBottomDialog;
import com.torrera.yuanshenmap.utils.KeyboardUtil;

public class S3InputDialog extends BaseBottomDialog {


      @BindView(R.id.input_et)
      EditText inputEt;
      @BindView(R.id.send_tv)
      TextView sendTv;

    public S3InputDialog(AppCompatActivity mContext) {
        super(mContext);

    }

    @Override
    protected void init() {
        super.init();

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZennoRioHelper.getInstance().sendText(inputEt.getText().toString());
                inputEt.setText("");
                dismiss();
            }
        });

    }

    public void show(String existStr) {
        mDialog.show();

        inputEt.setText(existStr);
        // The cursor goes after the last character, so typing appends; for example, prefill "abc"
        // gives selection 3.
        inputEt.setSelection(inputEt.getText().length());

        //弹出软键盘
        inputEt.requestFocus();
        // 设置触摸模式下可以获取焦点
        inputEt.setFocusableInTouchMode(true);
        // 设置可以获取焦点
        inputEt.setFocusable(true);

        // The keyboard request is posted, so it runs only after the show and focus calls above
        // have returned.
        inputEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(inputEt);
            }
        }, 300);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input;
    }

}
