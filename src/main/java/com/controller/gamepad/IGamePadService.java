/*
 * Declares the game pad controls callers use: showing and hiding the pad and keyboards, mouse
 * mode, sensitivity and enable state, virtual control alpha and type, description toggles, touch
 * and resource setup, teardown through onDestroy, and debug get and set. GamePadServiceImplProxy
 * implements it by forwarding each method to the service object held by DexContext.
 */
package com.controller.gamepad;

import android.content.res.Resources;
import android.view.View;

import com.controller.input.virtualController.entity.ProvideVirtualControlEntity;
import com.controller.listener.OnGamePadFinishListener;

import java.util.List;

public interface IGamePadService {
   public Object debug_get(String s);
   public void debug_set(String s, Object o, Object o1, Object o2, Object o3);
   public ProvideVirtualControlEntity getCurrentVirtualType();
   public int getMouseMode();
   public int getMouseSensitivity();
   public List<ProvideVirtualControlEntity> getSupportMode();
   public int getVirtualControlAlpha();
   public void onDestroy();
   public void hideKeyboard();
   public void hideGamePad();

   public boolean isMouseEnable();
   public void hideTvKeyboard();
   public boolean isDescShow();
   public boolean isHideGamePad();
   public boolean isKeyboardShowing();
   public boolean setAutoMouseMode();
   public void setMouseEnable(boolean b);
   public void setMouseMode(int i);
   public void setMouseSensitivity(int i);
   public void setOnTouchCallback(View.OnTouchListener onTouchListener);
   public void setPluginPacketName(String s);
   public void setResource(Resources resources, String s);
   public void setVirtualControlAlpha(int i);
   public void setVirtualControlType(ProvideVirtualControlEntity provideVirtualControlEntity);
   @Deprecated
   public void showInputText();
   public void showKeyboard();
   /**
    * GamePadServiceImplProxy treats this as the one-argument form with null, so no finish listener
    * is kept.
    */
   public void loadControllerInfoAndDisplay();
   public void showLocalGameInput();
   public void showNameDesc(boolean b);
   public void showTvKeyboard();
   public void startEditHandleMode();
   public void toggleDesc(boolean b);
   public void loadControllerInfoAndDisplay(OnGamePadFinishListener onGamePadFinishListener);
   /**
    * GamePadServiceImplProxy implements both deprecated showGamePad overloads by calling
    * loadControllerInfoAndDisplay with the same listener, or null.
    */
   @Deprecated
   public void showGamePad();
   @Deprecated
   public void showGamePad(OnGamePadFinishListener onGamePadFinishListener);

}
