/*
 * Activity base class that binds, on creation, to a service action exported by the host package
 * and keeps the resulting AIDL proxy in a shared field. The proxy is set when the connection comes
 * up and cleared when it drops, so subclasses must check it for null before each call. Binding
 * starts in onCreate and is undone in onDestroy.
 */
package com.ixvozo.kwgame;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.ixvozo.virtualapp.IHYKBAIDL;

public class BaseActivity extends Activity {
    /**
     * Volatile so that a write from a connection callback is seen by any thread that reads it. It
     * is null until connected and again after a disconnect.
     */
    public volatile IHYKBAIDL mIHYKBAIDL;

    public ServiceConnection mServiceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService();
    }

    public void bindService() {
        Intent intent = new Intent();
        intent.setPackage(Const.PACKAGE_NAME_HYKB_APP);
        intent.setAction("com.ixvozo.hykb.kwgameService");

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mIHYKBAIDL = IHYKBAIDL.Stub.asInterface(service);
                LogUtils.d(getClass().getSimpleName() + "绑定快爆服务 mIHYKBAIDL:" + mIHYKBAIDL);

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mIHYKBAIDL = null;
                LogUtils.d(getClass().getSimpleName() + "解绑快爆服务");
            }
        };


        bindService(intent,mServiceConnection , Service.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mServiceConnection != null){
            unbindService(mServiceConnection);
        }

    }
}
