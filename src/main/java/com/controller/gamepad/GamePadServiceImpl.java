/*
 * Implements the gamepad service as a facade that builds its real implementation on first use and
 * forwards every call to it. lazy() picks the lite proxy or the full GamePadManager once, and
 * nearly every method runs lazy() before delegating. When the delegate field reads null, getters
 * return fixed defaults and other calls do nothing. onDestroy tears the delegate down and clears
 * it, so a later call builds a new one. setAutoMouseMode and the showGamePad overloads differ: the
 * first answers directly, the latter reuse the load-and-display path.
 */
package com.controller.gamepad;

import android.content.res.Resources;
import android.view.View;

import com.controller.input.virtualController.entity.ProvideVirtualControlEntity;
import com.controller.listener.OnGamePadFinishListener;
import com.controller.manager.GamePadManager;
import com.draletro.core.api.APIFactory;

import java.util.List;

public class GamePadServiceImpl implements IGamePadService {

    /**
     * Volatile for the double-checked locking in lazy; onDestroy also reads and clears it without
     * taking the lock.
     */
    private volatile IGamePadService mGamePadManager;

    /**
     * Creates the delegate once, choosing the lite proxy when APIFactory.shouldUseLite() is true
     * at first use and GamePadManager otherwise; the choice holds until onDestroy clears the
     * field. Locking on the class object serializes creation across every instance of this class.
     */
    private void lazy() {
        if (mGamePadManager == null) {
            synchronized (GamePadServiceImpl.class) {
                if (mGamePadManager == null) {
                    if (APIFactory.shouldUseLite()) {
                        mGamePadManager = new GamePadServiceImplProxy();
                    } else {
                        mGamePadManager = new GamePadManager();

                    }
                }
            }
        }
    }

    @Override
    public Object debug_get(String key) {
        lazy();
        // Each getter falls back to a default when the delegate field reads null: null for
        // objects, -1 for mouse values, false for flags.
        return mGamePadManager != null ? mGamePadManager.debug_get(key) : null;
    }

    @Override
    public void debug_set(String key, Object arg1, Object agr2, Object arg3, Object arg4) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.debug_set(key, arg1, agr2, arg3, arg4);
        }
    }

    @Override
    public ProvideVirtualControlEntity getCurrentVirtualType() {
        lazy();
        return mGamePadManager != null ? mGamePadManager.getCurrentVirtualType() : null;
    }

    @Override
    public int getMouseMode() {
        lazy();
        return mGamePadManager != null ? mGamePadManager.getMouseMode() : -1;
    }

    @Override
    public int getMouseSensitivity() {
        lazy();
        return mGamePadManager != null ? mGamePadManager.getMouseSensitivity() : -1;
    }

    @Override
    public List<ProvideVirtualControlEntity> getSupportMode() {
        lazy();
        return mGamePadManager != null ? mGamePadManager.getSupportMode() : null;
    }

    @Override
    public int getVirtualControlAlpha() {
        lazy();
        // Same 70 that GamePadDataCenter.getVirtualAlpah returns for an alpha that was never set.
        return mGamePadManager != null ? mGamePadManager.getVirtualControlAlpha() : 70;
    }

    @Override
    public void hideGamePad() {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.hideGamePad();
        }
    }

    @Override
    public void hideKeyboard() {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.hideKeyboard();
        }
    }

    @Override
    public void hideTvKeyboard() {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.hideTvKeyboard();
        }
    }

    @Override
    public boolean isDescShow() {
        lazy();
        return mGamePadManager != null ? mGamePadManager.isDescShow() : false;
    }

    @Override
    public boolean isHideGamePad() {
        lazy();
        return mGamePadManager != null ? mGamePadManager.isHideGamePad() : false;
    }

    @Override
    public boolean isKeyboardShowing() {
        lazy();
        return mGamePadManager != null ? mGamePadManager.isKeyboardShowing() : false;
    }

    @Override
    public boolean isMouseEnable() {
        lazy();
        return mGamePadManager != null ? mGamePadManager.isMouseEnable() : false;
    }

    @Override
    public void loadControllerInfoAndDisplay() {
        // A null listener means no completion callback is passed on to the delegate.
        loadControllerInfoAndDisplay(null);
    }

    @Override
    public void onDestroy() {
        // No lazy() call here, so destroying before any use creates nothing; clearing the field
        // makes the next call build a fresh delegate and re-read shouldUseLite.
        if (mGamePadManager != null) {
            mGamePadManager.onDestroy();
            mGamePadManager = null;
        }
    }

    @Override
    public void setMouseEnable(boolean enable) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.setMouseEnable(enable);
        }
    }

    @Override
    public void setMouseMode(int mode) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.setMouseMode(mode);
        }
    }

    @Override
    public void setMouseSensitivity(int sensitivity) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.setMouseSensitivity(sensitivity);
        }
    }

    @Override
    public void setOnTouchCallback(View.OnTouchListener listener) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.setOnTouchCallback(listener);
        }
    }

    @Override
    public void setPluginPacketName(String packName) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.setPluginPacketName(packName);
        }
    }

    @Override
    public void setResource(Resources res, String packageName) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.setResource(res, packageName);
        }
    }

    @Override
    public void setVirtualControlAlpha(int alpha) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.setVirtualControlAlpha(alpha);
        }
    }

    @Override
    public void setVirtualControlType(ProvideVirtualControlEntity entity) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.setVirtualControlType(entity);
        }
    }

    @Override
    public void showGamePad() {
        // showGamePad is an alias: both overloads go through loadControllerInfoAndDisplay, so
        // showing uses the same load-and-display path as a direct load.
        loadControllerInfoAndDisplay();
    }

    @Override
    public void showInputText() {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.showInputText();
        }
    }

    @Override
    public void showKeyboard() {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.showKeyboard();
        }
    }

    @Override
    public void showLocalGameInput() {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.showLocalGameInput();
        }
    }

    @Override
    public void showNameDesc(boolean showName) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.showNameDesc(showName);
        }
    }

    @Override
    public void showTvKeyboard() {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.showTvKeyboard();
        }
    }

    @Override
    public void startEditHandleMode() {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.startEditHandleMode();
        }
    }

    @Override
    public void toggleDesc(boolean show) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.toggleDesc(show);
        }
    }

    @Override
    public void loadControllerInfoAndDisplay(OnGamePadFinishListener listener) {
        lazy();
        if (mGamePadManager != null) {
            mGamePadManager.loadControllerInfoAndDisplay(listener);
        }
    }

    @Override
    public void showGamePad(OnGamePadFinishListener listener) {
        loadControllerInfoAndDisplay(listener);
    }

    @Override
    public boolean setAutoMouseMode() {
        // Answers false directly and never creates or consults the delegate.
        return false;
    }
}
