package com.ixvozo.kwgame.utils;

import android.os.IBinder;
import android.os.IInterface;

public class IInterfaceUtils {

    /**
     * True when the interface is there and its binder still lives.
     */
    public static boolean isAlive(IInterface anInterface) {
        if (anInterface == null) {
            return false;
        }
        IBinder binder = anInterface.asBinder();
        return binder != null && binder.isBinderAlive();
    }
}
