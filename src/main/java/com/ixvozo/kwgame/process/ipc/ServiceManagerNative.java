/*
 * Looks up named remote services through a cached fetcher binder. getService gets the fetcher from
 * getServiceFetcher. When no fetcher is cached or its binder has died, that method calls the
 * content provider named by getAuthority and takes the binder from the reply bundle. Each new
 * binder gets a death recipient, and the volatile field with double-checked locking lets threads
 * share one fetcher.
 */
package com.ixvozo.kwgame.process.ipc;

import android.app.Application;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.BundleCompat;

import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.virtualapp.IServiceFetcher;

public class ServiceManagerNative {

    /**
     * Service names meant to be passed to getService.
     */
    public static final String GAME_USER = "game_user";
    public static final String GAME_STATISTICS = "game_statistics";


    private static volatile IServiceFetcher sFetcher;

    public static IBinder getService(String name) {
        IServiceFetcher fetcher = getServiceFetcher();
        if (fetcher != null) {
            try {
                // A RemoteException is logged and the method falls through to null, as it does
                // when no fetcher is available.
                return fetcher.getService(name);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    private static IServiceFetcher getServiceFetcher() {
        if (sFetcher == null || !sFetcher.asBinder().isBinderAlive()) {
            synchronized (ServiceManagerNative.class) {
                // Rechecked inside the lock so that only one thread queries the provider when
                // several find the fetcher missing at once.
                if (sFetcher == null || !sFetcher.asBinder().isBinderAlive()) {
                    Application app = KWGameManager.getInstance().getApplication();

                    ProviderCall.Builder builder = new ProviderCall.Builder(app, getAuthority()).methodName("@");
                    Bundle response = builder.callSafely();
                    if (response != null) {
                        IBinder binder = BundleCompat.getBinder(response, "_KGAME_|_binder_");
                        if (binder != null) {
                            linkBinderDied(binder);
                            // When the response or binder is missing the field is left unchanged,
                            // so the next lookup tries again.
                            sFetcher = IServiceFetcher.Stub.asInterface(binder);
                        }
                    }
                }
            }
        }
        return sFetcher;
    }


    private static void linkBinderDied(final IBinder binder) {
        IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                try {
                    // Unlink errors are ignored because the binder has already died.
                    binder.unlinkToDeath(this, 0);
                } catch (Throwable e) {
                    // Ignore
                }
                onServerDied();
            }
        };
        try {
            binder.linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; the dead fetcher is replaced lazily because getServiceFetcher checks
     * isBinderAlive on the next lookup.
     */
    private static void onServerDied() {
        LogUtils.i("ServiceManagerNative","进程死亡了");
    }

    private static String getAuthority() {
        return "hykb.kgame.service.BinderProvider";
    }

}
