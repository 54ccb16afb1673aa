package com.controller.keyboard.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennorio.paas.R;
import com.controller.keyboard.KeyboardInputController;
import com.controller.keyboard.engine.KeyBoardType;
import com.controller.keyboard.engine.KeyboardEngine;

/**
 * Helps show popup keyboard with the target {@link Activity}.
 */
public class PopupKeyboardView {
    private final KeyboardView mKeyboardView;
    private KeyboardInputController mController;

    private boolean isDialog = true;


    /**
     * Create a PopupKeyboardView.
     *
     * @param context Context
     * @param listener KeyboardChangedListener
     */
    public PopupKeyboardView(@NonNull Activity context, @Nullable OnKeyboardChangedListener listener) {
        // The view is built on the application context, not the Activity, so one instance can be
        // shown in different Activity windows across show() calls.
        mKeyboardView = new KeyboardView(context.getApplicationContext(), null);
        if (listener != null) {
            mKeyboardView.addKeyboardChangedListener(listener);
        }
        attach(context.getWindow());
    }

    /**
     * Attach the target Activity, so that Popup showing methods will be available.
     * @param activityWindow Activity window
     */
    private void attach(@NonNull Window activityWindow) {
        // The controller is created only once; later calls keep the existing one.
        if (mController == null) {
            mController = KeyboardInputController.with(mKeyboardView);
        }
    }

    /**
     * Throws before show or dismiss runs if no controller exists.
     */
    @NonNull
    private KeyboardInputController checkAttachedController() {
        if (mController == null) {
            throw new IllegalStateException("Try attach() first");
        }
        return mController;
    }

    /**
     * A View can have only one parent, and adding one that still has a parent throws, so it must
     * be removed from its old container first.
     */
    private static void makeSureHasNoParent(@NonNull View keyboardView) {
        if (keyboardView.getParent() != null) {
            ((ViewGroup) keyboardView.getParent()).removeView(keyboardView);
        }
    }
    private static FrameLayout wrapKeyboardView(@NonNull Context context, @NonNull KeyboardView keyboardView) {
        // Wrap the keyboard in a bottom-aligned container
        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.keyboard_wrapper_id);
        // Lets the keyboard draw beyond the wrapper's bounds.
        layout.setClipChildren(false);

        // Full width and its own height, pinned to the bottom of the wrapper.
        FrameLayout.LayoutParams keyboardParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        layout.addView(keyboardView, keyboardParams);
        return layout;
    }

    /**
     * Dismiss the keyboard
     *
     * @param activity Activity
     */
    public void dismiss(@NonNull Activity activity) {
        dismiss(activity.getWindow());
    }

    @Nullable
    public KeyboardInputController getController() {
        return mController;
    }

    @Nullable
    public KeyboardEngine getKeyboardEngine() {
        return mKeyboardView.getKeyboardEngine();
    }

    @NonNull
    public KeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    /**
     * Show the Keyboard View
     *
     * @param activity Activity
     * @throws IllegalStateException if no controller is attached.
     */
    public void show(@NonNull Activity activity) {
        checkAttachedController();
        // Every show() resets the keyboard to the English letter layout, whatever layout was
        // active when it was last dismissed.
        mKeyboardView.update(KeyBoardType.EY_BOARD_LETTER_EN);
        PopupHelper.showToWindow(activity.getWindow(), mKeyboardView, isDialog);
    }

    /**
     * Dismiss the keyboard
     *
     * @param activityWindow Activity window
     */
    public void dismiss(@NonNull Window activityWindow) {
        checkAttachedController();

        PopupHelper.dismissFromWindow(activityWindow);
    }
}
