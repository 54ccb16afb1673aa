/*
 * Mirrors edits in a hidden single-line field to a remote game through the bridge service from
 * APIFactory. The constructor builds a KeyCodeListenEditText and attaches it to the bridge's
 * parent view. It then wires the field's listeners. A text watcher diffs each before/after pair in
 * sendChangedStr into a delete count and an inserted tail. A key callback forwards backspace only
 * when the field is already empty, and the IME Send action is forwarded as Enter. A soft-keyboard
 * listener reports how much of the stream view the keyboard covers, then sends zero when a
 * reported keyboard hides.
 */
package com.controller.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.controller.utils.SyUtils;
import com.draletro.core.api.APIFactory;

public class InputText {

    private Context mContext;

    public static final String TAG = "InputTextDialog";

    /**
     * Filled in beforeTextChanged, while newString is filled in afterTextChanged; sendChangedStr
     * diffs the pair, so both callbacks of one edit must run in that order.
     */
    private String oldString;
    private String newString;
    /**
     * Set only when a keyboard-show event produced a height report, so keyBoardHide sends the zero
     * height at most once per report and ignores hides that were never reported.
     */
    private boolean isShowIme = false;


    public static final int TYPE_PC_WIN_GAME = 1;

    public static final int TYPE_ANDROID_GAME = 2;
    /**
     * Wall-clock time of the latest delete or insert send; when the field exists it is written
     * inside the posted runnable, not at the call.
     */
    private long lastSendTime = 0;
    public final KeyCodeListenEditText editText;

    public InputText(Context context) {
        mContext = context;

        editText = new KeyCodeListenEditText(mContext);
        editText.setGravity(Gravity.CENTER);
        editText.requestFocus();
        editText.setSingleLine();
        // No-fullscreen keeps the IME from covering the app with its own extract editor; the Send
        // action is what onEditorAction below turns into Enter.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEND);
        editText.setKeyEventCallback(new KeyCodeListenEditText.KeyEventCallback() {
            @Override
            public void onDelete() {
                APIFactory.getIGamePadBridgeService().debugLog(TAG, "onDelete: ");
                // Deleting from an empty field changes no text, so the watcher never fires; this
                // path is then the only way the remote side sees the backspace.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    APIFactory.getIGamePadBridgeService().debugLog(TAG, "system callback delete ");
                    sendDeleteValue();
                }
            }

            @Override
            public void onKeyCode(KeyEvent keyEvent) {
                int keyCode = keyEvent.getKeyCode();
                // Only key-up with an empty field counts, the same rule as onDelete but for
                // backspace arriving as a raw key event.
                if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        sendDeleteValue();
                    }
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Send consumes the action and sends Enter; any other action returns false so the
                // framework handles it.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        sendEnterKey();
                        return true;
                    default:
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                APIFactory.getIGamePadBridgeService().debugLog(TAG, "beforeTextChanged: " + charSequence.toString());
                oldString = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                APIFactory.getIGamePadBridgeService().debugLog(TAG, "afterTextChanged: " + editable.toString());
                newString = editable.toString();
                // Wrapped so a failure while sending is printed and does not escape the watcher.
                try {
                    sendChangedStr(oldString, newString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Pins the cursor to the end after every change, so typing extends the tail of the
                // text.
                editText.setSelection(editText.getText().toString().length());
            }
        });

        SoftKeyBoardListener.clear();
        SoftKeyBoardListener.setListener(APIFactory.getIGamePadBridgeService().getActivity(), SyUtils.getResolutionHeight(APIFactory.getIGamePadBridgeService().getContext()), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                APIFactory.getIGamePadBridgeService().debugLog(TAG, "keyBoardShow: " + height);
                if (editText != null) {
                    APIFactory.getIGamePadBridgeService().debugLog(TAG, "editText requestFocus");
                    editText.requestFocus();
                }
                SurfaceView streamView = APIFactory.getIGamePadBridgeService().getLpView().getStreamView();
                // A zero-height stream view would divide by zero below, so in that case no report
                // is sent and isShowIme is left as it was.
                if (streamView != null && streamView.getHeight() > 0) {
                    FrameLayout parentLayout = (FrameLayout) streamView.getParent();
                    APIFactory.getIGamePadBridgeService().debugLog(TAG, "keyBoardShow: view" + streamView.getBottom()
                            + ",parent:" + (parentLayout.getBottom()) + ",streamViewHei:" + streamView.getHeight());
                    // Keyboard height minus the gap between the stream bottom and its parent's
                    // bottom is the part of the stream the keyboard covers, sent in units of
                    // 1/10000 of stream height. Example: height 800, parent bottom 1080, stream
                    // bottom 1000, stream height 900 gives (800 - 80) * 10000 / 900 = 8000.
                    int visualBottomSpace = parentLayout.getBottom() - streamView.getBottom();
                    // The result is negative when the keyboard is shorter than the gap; it is sent
                    // as is.
                    int sendRate = (height - visualBottomSpace) * 10000 / streamView.getHeight();
                    APIFactory.getIGamePadBridgeService().debugLog(TAG, "sendKeyboardHeight:" + sendRate);
                    APIFactory.getIGamePadBridgeService().sendKeyboardHeight(sendRate);
                    isShowIme = true;
                }
            }

            @Override
            public void keyBoardHide(int height) {
                APIFactory.getIGamePadBridgeService().debugLog(TAG, "keyBoardHide: " + height);
                if (isShowIme) {
                    isShowIme = false;
                    ////发送0
                    sendDismissData();
                }
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // One pixel tall at the top: the field can hold focus and take IME input while staying
        // practically invisible.
        layoutParams.height = 1;
        layoutParams.gravity = Gravity.TOP;
        APIFactory.getIGamePadBridgeService().getParentView().addView(editText, layoutParams);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Sends a delete count to the remote side. Posting queues it on the UI thread behind earlier
     * posts, so the delete from one sendChangedStr call goes out before the insert queued after
     * it.
     */
    private void sendDeleteStr(int delCount) {
        if (null != editText) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    lastSendTime = System.currentTimeMillis();
                    APIFactory.getIGamePadBridgeService().debugLog(TAG, "sendDeleteValue: ");
                    APIFactory.getIGamePadBridgeService().sendDeleteData(delCount);
                }
            });
        } else {
            lastSendTime = System.currentTimeMillis();
            APIFactory.getIGamePadBridgeService().debugLog(TAG, "sendDeleteValue: ");
            APIFactory.getIGamePadBridgeService().sendDeleteData(delCount);
        }
    }

    /**
     * Sends a single DEL key code rather than a count; used when the field is empty and there is
     * no text diff.
     */
    private void sendDeleteValue() {
        APIFactory.getIGamePadBridgeService().debugLog(TAG, "sendDeleteValue: ");
        APIFactory.getIGamePadBridgeService().sendAndroidEventCode(KeyEvent.KEYCODE_DEL);
    }

    /**
     * Reports keyboard height 0 and takes focus away from the field.
     */
    private void sendDismissData() {
        APIFactory.getIGamePadBridgeService().debugLog(TAG, "sendKeyboardHeight: 0");
        APIFactory.getIGamePadBridgeService().sendKeyboardHeight(0);
        if (null != editText) {
            editText.clearFocus();
        }
    }

    private void sendEnterKey() {
        APIFactory.getIGamePadBridgeService().debugLog(TAG, "sendEnterKey: ");
        APIFactory.getIGamePadBridgeService().sendEnterData();
    }

    /**
     * Same posting scheme as sendDeleteStr, so it runs after any delete queued earlier for the
     * same edit.
     */
    private void sendInsertData(final String str) {
        if (null != editText) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    lastSendTime = System.currentTimeMillis();
                    APIFactory.getIGamePadBridgeService().debugLog(TAG, "sendInsertData: " + str + ", length:" + str.length());
                    APIFactory.getIGamePadBridgeService().sendInsertData(str);
                }
            });
        } else {
            lastSendTime = System.currentTimeMillis();
            APIFactory.getIGamePadBridgeService().debugLog(TAG, "sendInsertData: " + str + ", length:" + str.length());
            APIFactory.getIGamePadBridgeService().sendInsertData(str);
        }
    }

    /**
     * Returns what is left of t after removing the characters of s matched greedily in order, or
     * null when s is not a subsequence of t; if t contains s directly it returns t from index
     * s.length() instead. Example: s "ac", t "abc": 'a' matches at j 0 leaving "bc", then 'c'
     * matches at j 2 and delIndex 2 - 1 = 1 allows for the earlier removal, leaving "b".
     */
    public String isSubsequence(String s, String t) {
        if (t.contains(s)) {
            return t.substring(s.length());
        }
        int sLen = s.length(), tLen = t.length(), i = 0, j = 0, delCount = 0;
        String retainStr = "";
        while (i < sLen && j < tLen) {
            if (s.charAt(i) == t.charAt(j)) {
                int delIndex = j - delCount;
                if (TextUtils.isEmpty(retainStr)) {
                    retainStr = t;
                }
                retainStr = removeByIndex(retainStr, delIndex);
                i++;
                delCount++;
            }
            j++;
        }
        if (i == sLen) {
            return retainStr;
        }
        return null;
    }

    /**
     * index must be from 0 to length - 1, otherwise substring throws.
     */
    public String removeByIndex(String str, int index) {
        return str.substring(0, index) + str.substring(index + 1, str.length());
    }

    /**
     * Splits an edit by the longest common prefix: every char of oldStr after the prefix is
     * deleted and every char of newStr after it is inserted. Example: "hello" to "help" gives
     * prefix 3, delCount 4 - 3 + 1 = 2, insert "p". Empty oldStr inserts all of newStr, empty
     * newStr deletes all of oldStr, and both empty send nothing.
     */
    public void sendChangedStr(String oldStr, String newStr) {
        int delCount = 0;
        String insertStr = "";
        if (TextUtils.isEmpty(oldStr)) {
            insertStr = newStr;
        } else if (TextUtils.isEmpty(newStr)) {
            insertStr = "";
            if (!TextUtils.isEmpty(oldStr)) {
                delCount = oldStr.length();
            }
        } else {
            int len1 = oldStr.length() - 1;
            int len2 = newStr.length() - 1;
            int indea = 0;
            //正向遍历，两字符串都符合
            while (indea <= len1 && indea <= len2 && oldStr.charAt(indea) == newStr.charAt(indea)) {
                indea++;
            }
            delCount = len1 - indea + 1;
            insertStr = newStr.substring(indea, len2 + 1);
        }
        // The delete is queued before the insert so the remote removes the old tail before the new
        // one is typed.
        if (delCount > 0) {
            sendDeleteStr(delCount);
        }
        if (!TextUtils.isEmpty(insertStr)) {
            sendInsertData(insertStr);
        }
    }
}
