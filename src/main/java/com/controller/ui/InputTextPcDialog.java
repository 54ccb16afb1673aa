/*
 * Shows a bottom input bar whose field keeps a sentinel character at the front. The rest of the
 * field is submitted as a control packet through GamePadInput. Backspaces typed on the visibly
 * empty field are forwarded as keyboard input. The sentinel gives the field something to delete,
 * so afterTextChanged can see a length drop from 1 to 0, send the delete and put the sentinel
 * back. A global-layout listener dismisses the dialog when the bar's screen position drops
 * sharply, and both dismiss and cancel remove that listener and hide the keyboard.
 */
package com.controller.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorio.paas.R;
import com.controller.manager.ResourceManager;
import com.controller.utils.PacketCreatorUtils;
import com.controller.utils.ScreenUtils;
import com.draletro.core.common.log.VIULogger;
import com.draletro.play.gamepadcontroller.GamePadInput;

public class InputTextPcDialog extends Dialog {

    private Context mContext;

    /**
     * Screen Y of the bar on the previous layout pass; 0 means no baseline yet, so that pass only
     * records one.
     */
    private int lastScreenLocationY;

    private static final String TAG = "InputTextDialog";
    private GamePadInput mGamePadInput;
    public final EditText editText;

    /**
     * Field length seen by the previous afterTextChanged; starts at 1 because the sentinel is set
     * before the watcher is attached, so the watcher never counts it.
     */
    public int preLength = 0;

    /**
     * Sentinel kept as the first char of the field and stripped from submitted text.
     */
    private static final String ZERO_WIDTH_SPACE = "\uFEFF";

    public static final int TYPE_PC_WIN_GAME = 1;

    public static final int TYPE_ANDROID_GAME = 2;
    private View contentView;

    public InputTextPcDialog(Context context) {
        super(context, R.style.LPKeyboardStyle);
        mContext = context;
        mGamePadInput = new GamePadInput();
        Window window = getWindow();

        View view = LayoutInflater.from(ResourceManager.getContext()).inflate(ResourceManager.getLayout("vrviu_input"), null);
        editText = (EditText) view.findViewById(R.id.et_input);
        editText.setFocusable(true);
        editText.setText(ZERO_WIDTH_SPACE);
        preLength = preLength + 1;
        // The 128 limit includes the sentinel, so at most 127 visible characters fit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        editText.setFocusableInTouchMode(true);
        editText.setSingleLine();
        editText.requestFocus();

        Button ensure = view.findViewById(R.id.btn_input_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleInputData();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        handleInputData();
                        dismiss();
                        return true;
                    default:
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String newStr = editable.toString();
                int currentLength = newStr.length();
                // Only a step from the lone sentinel down to zero length counts. It means the sentinel itself was
                // deleted, so the field was visibly empty and the delete goes to the remote side.
                if (currentLength < preLength && currentLength == 0 && preLength == 1) {
                    sendDeleteValue();
                }
                // Updated before the sentinel is restored below; the nested watcher call from
                // setText then sets it back to 1. Example: deleting the sentinel gives length 0,
                // sends the delete and sets preLength 0, then setText restores the sentinel and
                // preLength 1.
                preLength = currentLength;

                // Puts the sentinel back at the front and removes copies elsewhere, so text typed
                // before it, "a" then the sentinel, becomes the sentinel then "a"; setText
                // re-enters this watcher with the corrected text.
                if (!newStr.startsWith(ZERO_WIDTH_SPACE)) {
                    newStr = ZERO_WIDTH_SPACE + newStr.replace(ZERO_WIDTH_SPACE, "");
                    editText.setText(newStr);
                }
                // With only the sentinel left, the cursor goes after it so the next backspace
                // deletes it again.
                if (newStr.equals(ZERO_WIDTH_SPACE)) {
                    moveSelectionToLast(editText);
                }
            }
        });
        window.setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the display width in pixels; height is fixed at 40 dp.
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        int height = com.controller.utils.ScreenUtils.dp2px(40, getContext());
        lp.height = height;
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
        contentView = view;
        setContentView(contentView, lp);

    }

    private void moveSelectionToLast(EditText editText) {
        int index = editText.getText().length();
        editText.setSelection(index);
    }


    /**
     * Sends two keyboard inputs for key value 8, second argument 3 then 4, 50 ms apart; called
     * from the text watcher, so the sleep blocks the UI thread for that time.
     */
    private void sendDeleteValue() {
        if (mGamePadInput != null) {
            mGamePadInput.sendKeyboardInput((short) 8, (byte) 3, (byte) 0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mGamePadInput.sendKeyboardInput((short) 8, (byte) 4, (byte) 0);
        }
    }


    @Override
    public void dismiss() {
        // The layout listener is removed here and in cancel so it stops watching the bar once the
        // dialog closes.
        if (contentView != null) {
            ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
            viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        hideSoftInput(getWindow());
        super.dismiss();
    }

    @Override
    public void cancel() {
        if (contentView != null) {
            ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
            viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        hideSoftInput(getWindow());
        super.cancel();
    }

    public EditText getEditText() {
        return editText;
    }

    public void requestFocus() {
        if (editText != null) {
            editText.requestFocus();
        }
    }


    public void handleInputData() {
        // The sentinel is removed before the emptiness check, so a field holding only the sentinel
        // sends nothing but still dismisses.
        String data = editText.getText().toString().replace(ZERO_WIDTH_SPACE, "");
        byte[] inputData = null;
        if (!TextUtils.isEmpty(data)) {
            inputData = PacketCreatorUtils.createByteData(data.getBytes());
            if (mGamePadInput != null) {
                mGamePadInput.sendControlPacket(inputData);
            }
        }
        dismiss();
    }


    public void hideSoftInput(Window window) {
        if (window == null) {
            return;
        }
        // Any exception while hiding is printed and ignored so dismiss and cancel still go ahead.
        try {
            View view = window.getCurrentFocus();
            if (view != null) {
                VIULogger.water(9, TAG + ":", "dismiss because force hideSoftInput");

                // Hiding needs the window token of the focused view; with no focused view nothing
                // is hidden.
                InputMethodManager imm = ((InputMethodManager) window.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (contentView != null) {
                int[] locations = new int[2];
                contentView.getLocationOnScreen(locations);//获取在屏幕上的绝对坐标
                VIULogger.water(Log.DEBUG, TAG + ":", "locationX: " + locations[0] + "locationY: " + locations[1]);
                // A zero baseline only records the current Y, so a jump is judged only against an
                // earlier pass.
                if (lastScreenLocationY == 0) {
                    lastScreenLocationY = locations[1];
                    return;
                }
                // A downward move of more than 500 px between passes counts as the keyboard
                // closing. Example: 1200 to 1900 is 700 and dismisses; 1200 to 1500 is 300 and
                // only updates the baseline.
                if (locations[1] - lastScreenLocationY > 500) {
                    VIULogger.water(Log.DEBUG, TAG + ":", "dismiss because keyboardHide");
                    dismiss();
                }
                lastScreenLocationY = locations[1];
            }
        }
    };
}
