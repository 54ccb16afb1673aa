package com.torrera.yuanshenmap.zennorio.view.key.custom.gamepadbtn;

import com.torrera.zennorio.ZennoRioHelper;

public class ContinuationClickedRunnable implements Runnable {

    private int keyCode = 0;

    public ContinuationClickedRunnable(int keyCode) {
        this.keyCode = keyCode;
    }

    /**
     * Sends 0 then 1 for the same key, the values of ACTION_DOWN then ACTION_UP. One run is one
     * press and release.
     */
    @Override
    public void run() {
        ZennoRioHelper.getInstance().sendGamePadEvent(keyCode, 0, 0, 0);
        ZennoRioHelper.getInstance().sendGamePadEvent(keyCode, 1, 0, 0);
    }
}
