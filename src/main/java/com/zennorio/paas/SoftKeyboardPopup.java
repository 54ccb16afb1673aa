/*
 * Detects the soft keyboard with an invisible zero-width, full-height popup in adjust-resize mode,
 * whose visible frame shrinks when the keyboard opens. Each layout pass compares the frame bottom
 * against the largest bottom seen and reports the difference to the listener as keyboard height.
 */
package com.zennorio.paas;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class SoftKeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View anchorView;
    private final KeyboardListener listener;

    private int lastKeyboardHeight;
    private int maxBottom;

    public SoftKeyboardPopup(Activity activity, KeyboardListener listener) {
        super(activity);
        this.listener = listener;
        anchorView = new View(activity);
        setContentView(anchorView);
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(0);
        setHeight(-1);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        if (!isShowing()) {
            View rootView = activity.getWindow().getDecorView();
            // Showing is posted to the decor view so it runs after construction returns, once the
            // view can host a window.
            rootView.post(() -> showAt(rootView));
        }
    }

    private void showAt(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        anchorView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        // maxBottom starts at 0, so the first pass records the full-height bottom. For example, a
        // 1920 maximum and a bottom of 1100 give a height of 820 and show true; returning to 1920
        // gives 0 and false.
        if (bottom > this.maxBottom) {
            this.maxBottom = bottom;
        }
        int h = maxBottom - bottom;
        // Only changes are reported, so repeated layout passes at the same height stay silent.
        if (lastKeyboardHeight != h) {
            lastKeyboardHeight = h;
            if (listener != null) {
                listener.onKeyboardChanged(h > 0, h);
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean show, int height);
    }
}
