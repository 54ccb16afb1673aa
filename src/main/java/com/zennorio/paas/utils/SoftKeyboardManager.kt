/*
 * Drives the soft keyboard for an activity through a hidden, transparent edit text placed in the
 * given container, and turns what the IME does into KeyEvent calls on an InputListener.
 * showKeyboard creates and focuses that edit text, whose text watcher converts insertions,
 * deletions and replacements into synthetic key events. A global layout listener on the content
 * view watches the visible display height to report when the keyboard opens and how tall it is
 * through a one-shot heightCallback. installKeyCallback can wrap the window callback to replay
 * delete keys into the edit text, resetInput removes the edit text and restores the saved
 * callback, and clearCallbacks detaches the layout listener.
 */
package com.zennorio.paas.utils

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import com.zennorio.paas.Logs
import com.zennorio.paas.WindowCallbackWrapper
import com.zennorio.paas.hideSoftKeyboard
import com.zennorio.paas.showSoftKeyboard
import com.zennorio.paas.toJson2
import com.zennorio.paas.widgets.CGEditText
import kotlin.math.abs

class SoftKeyboardManager(
    private val activity: Activity,
    private val container: FrameLayout
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Tallest visible display height seen so far, in pixels; it starts at 0, so the first layout
     * only records a baseline.
     */
    private var lastVisibleHeight = 0
    /**
     * Minimum drop in visible height, in pixels, that counts as the keyboard opening.
     */
    private val threshold = 200
    private val decorView: View
    /**
     * Gates the text watcher's deletion branch, which reports deletions as DEL events only while
     * this is true; it is turned off around programmatic setText and on DEL key-down so those
     * deletions are not reported twice.
     */
    private var suppressTextEvents = false
    private var imeAboveNavBar = false

    /**
     * Wrapper built once and installed as the window callback; originalCallback keeps the callback
     * it replaced so resetInput can put it back.
     */
    private var keyCallback: Window.Callback? = null
    private var originalCallback: Window.Callback? = null
    private var inputEditText: CGEditText? = null
    var keyListener: InputListener? = null
    private var contentView: View? = null
    /**
     * One-shot: it receives the keyboard height as a fraction of screen height the first time the
     * keyboard is detected, and is then cleared.
     */
    var heightCallback: ((Float) -> Unit)? = null


    interface InputListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
        fun onKeyEvent(event: KeyEvent)
    }


    /**
     * Asks the window to keep the IME hidden by default, ignoring any failure, then listens for
     * global layouts on android.R.id.content; if that view is missing, no keyboard detection
     * happens.
     */
    init {
        try {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } catch (ignore: java.lang.Exception) {
        }
        val window = activity.window
        decorView = window.decorView
        val content = activity.findViewById<View>(android.R.id.content)
        if (content != null) {
            contentView = content
            contentView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
    }


    /**
     * Compares the visible window frame with earlier layouts: growth raises the baseline and
     * returns, an equal height is ignored, and a drop of more than threshold counts as the
     * keyboard opening. Example: baseline 2000 and visible 1200 give 800, which is above 200, so
     * onKeyboardShown fires, heightCallback gets 800 divided by the system screen height, and the
     * baseline becomes 1200. A smaller drop leaves the baseline unchanged.
     */
    override fun onGlobalLayout() {
        val r = Rect()
        contentView?.getWindowVisibleDisplayFrame(r)
        val currentVisibleHeight = r.height()
        val screenHeight = activity.resources.displayMetrics.heightPixels
        val keyboardHeight = screenHeight - currentVisibleHeight


        // Runs on every layout where the visible frame is more than threshold below the display
        // height, even if the keyboard was already reported.
        if (keyboardHeight > threshold) {
            //输入法显示~
            inputEditText?.endComposition()
        }


        if (lastVisibleHeight < currentVisibleHeight) {
            lastVisibleHeight = currentVisibleHeight
            return
        }
        if (lastVisibleHeight == currentVisibleHeight) {
            return
        }
        val lastVisibleHeight1 = lastVisibleHeight
        val keyboardHeight1 = lastVisibleHeight1 - currentVisibleHeight
        if (keyboardHeight1 > threshold) {
            imeAboveNavBar = !isNavigationBarHeight(keyboardHeight1)
            keyListener?.onKeyboardShown()
            heightCallback?.invoke(keyboardHeight1.toFloat() / Resources.getSystem().displayMetrics.heightPixels)
            heightCallback = null
            lastVisibleHeight = currentVisibleHeight
        }
    }


    /**
     * Makes the window consume every non-system key event: DEL down and up are replayed into the
     * hidden edit text, each event goes to keyListener, and true is returned. System keys go to
     * the wrapped callback. originalCallback is captured only when the wrapper is first built.
     */
    private fun installKeyCallback() {
        if (keyCallback == null) {
            originalCallback = activity.window.callback
            keyCallback = object : WindowCallbackWrapper(activity.window.callback) {
                override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
                    if (event?.isSystem == true) {
                        return super.dispatchKeyEvent(event)
                    }
                    if (event != null) {
                        // forward the delete key to the hidden input edit text
                        if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                            when (event.action) {
                                KeyEvent.ACTION_DOWN -> {
                                    // With the flag off, the character the edit text deletes on
                                    // key-down is not sent again by the watcher, since this event
                                    // already reaches keyListener below.
                                    suppressTextEvents = false
                                    inputEditText?.onKeyDown(KeyEvent.KEYCODE_DEL, event)
                                }

                                KeyEvent.ACTION_UP -> {
                                    suppressTextEvents = true
                                    inputEditText?.onKeyUp(KeyEvent.KEYCODE_DEL, event)
                                }
                            }

                        }
                        keyListener?.onKeyEvent(event)
                    }
                    Logs.log("SoftKeyboardManager", "dispatchKeyEvent:${event?.toJson2()}")
                    return true
                }
            }
        }

        activity.window.callback = keyCallback
    }

    /**
     * Begins a composition, hides the keyboard, detaches and drops the edit text, and restores the
     * saved window callback if there is one. keyCallback stays cached, so a later
     * installKeyCallback reinstalls the same wrapper.
     */
    fun resetInput() {
        imeAboveNavBar = false
        heightCallback = null
        suppressTextEvents = false
        suppressTextEvents = true
        inputEditText?.let {
            it.beginComposition()
            it.hideSoftKeyboard()
            it.detachFromParent()
        }
        inputEditText = null
        originalCallback?.let {
            activity.window.callback = it
        }
    }

    /**
     * Does not restore the original window callback and forgets it, so resetInput has to run first
     * if that callback should come back.
     */
    fun clearCallbacks() {
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        keyCallback = null
        originalCallback = null
        keyListener = null
    }

    private fun isNavigationBarHeight(keyboardHeight: Int): Boolean {
        val displayMetrics = activity.resources.displayMetrics
        val navBarHeight = abs(displayMetrics.widthPixels - displayMetrics.heightPixels)
        return keyboardHeight == navBarHeight
    }


    /**
     * Replaces any earlier edit text with a new one, applies the caller's input type and IME
     * options (always adding no-extract-UI), and stores the callback as the one-shot
     * heightCallback. Half a second later it lays out the decor view again and requests focus on
     * whichever edit text is current then.
     */
    fun showKeyboard(inputType: Int, imeOptions: Int, callback: ((Float) -> Unit)?) {
        inputEditText?.detachFromParent()
        this.heightCallback = callback
        val editText = createInputEditText()
        inputEditText = editText
        container.addView(editText)
        editText.inputType = inputType
        editText.imeOptions = imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        // The empty setText runs with the flag off so it is not sent as DEL events; the flag is
        // then turned on so later IME deletions are.
        suppressTextEvents = false
        editText.setText("")
        suppressTextEvents = true
        editText.visibility = View.VISIBLE
        editText.setKeyboardListener(keyListener)
        editText.post {
            editText.showSoftKeyboard()
        }

        decorView.postDelayed({
            decorView.requestLayout()
            inputEditText?.requestFocus()
        }, 500L)
    }


    /**
     * Builds a transparent 200 by 100 edit text shifted 300 px left and wires its text watcher and
     * editor action to keyListener.
     */
    private fun createInputEditText(): CGEditText {
        val inputEditText = CGEditText(activity)
        inputEditText.setTextColor(Color.TRANSPARENT)
        inputEditText.setBackgroundColor(Color.TRANSPARENT)
        inputEditText.x = -300F
        inputEditText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        inputEditText.isFocusable = true
        inputEditText.isFocusableInTouchMode = true
        inputEditText.layoutParams = FrameLayout.LayoutParams(
            200, 100
        )

        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Turns each change into key events from the widget's counts; differ is net characters
            // added. Insertion example: start 2, before 1, count 4 gives differ 3 and sends
            // s[3..6] as one character-string KeyEvent.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Logs.log("onTextChanged", "text:$s \nstart:$start ,before:$before ,count:$count")
                val differ = count - before

                //input method.
                if (differ > 0 && s != null) {
                    try {
                        val inputText = s.subSequence(start + before, start + count)
                        Logs.log("inputText", "text:$s")
                        keyListener?.onKeyEvent(
                            KeyEvent(
                                System.currentTimeMillis(),
                                inputText.toString(),
                                KeyCharacterMap.VIRTUAL_KEYBOARD, 0
                            )
                        )
                    } catch (ignore: Exception) {

                    }
                }
                try {
                    // Net deletion sends one DEL down per removed character, then a single DEL up;
                    // before 3 and count 1 give differ -2, so two downs and one up.
                    if (differ < 0 && suppressTextEvents) {
                        Logs.log("onTextChanged", "内容减少，发送删除事件")
                        repeat(abs(differ)) {
                            keyListener?.onKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        }
                        keyListener?.onKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                    }
                    // For a same-length change that does not start at 0 with more than one
                    // character, the last count characters of the whole text are sent after count
                    // DEL downs and one up; for example, before 1 and count 1 send one delete,
                    // then the new final character.
                    if (count == before) {
                        if (start == 0 && count > 1) {
                            return
                        }
                        // replaced text: delete the old characters, then send the new ones
                        if (s != null) {
                            val inputText = s.subSequence(s.length - count, s.length)
                            Logs.log("inputText", "text:$s")
                            repeat(count) {
                                keyListener?.onKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            }
                            keyListener?.onKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                            keyListener?.onKeyEvent(
                                KeyEvent(
                                    System.currentTimeMillis(),
                                    inputText.toString(),
                                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0
                                )
                            )
                        }


                    }
                } catch (ignore: Exception) {


                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Every editor action, whatever its actionId, is reported as Enter down and up and is
        // consumed.
        inputEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                keyListener?.onKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                keyListener?.onKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
                return true
            }
        })
        return inputEditText
    }

}
