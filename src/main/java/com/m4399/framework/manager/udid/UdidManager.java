/*
 * Keeps one device identifier string for the process. It reads the value from a hidden file under
 * the storage root and from the config store, and fetches it from the server through
 * UdidDataProvider. getUdid fills the in-memory field lazily, prefers the config value over the
 * file, and writes the chosen value back to the side that lacks it. requestUdid emits any known
 * value on a shared PublishSubject and then asks the server; a changed server value replaces the
 * field, is emitted, and is saved to both file and config on an io thread. Each network-available
 * event calls requestUdid while the field is still empty.
 */
package com.m4399.framework.manager.udid;

import android.text.TextUtils;

import com.m4399.framework.config.Config;
import com.m4399.framework.config.SysConfigKey;
import com.m4399.framework.manager.network.NetworkStats;
import com.m4399.framework.manager.network.NetworkStatusManager;
import com.m4399.framework.manager.storage.StorageManager;
import com.m4399.framework.net.ILoadPageEventListener;
import com.m4399.framework.providers.udid.UdidDataProvider;
import com.m4399.framework.utils.FileUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * mudid获取管理器
 * 网络可用且mudid为空时，自动通过请求获取mudid
 */
public class UdidManager {

    /**
     * Static subject behind asGetUdidObservable, created in the constructor; as a PublishSubject
     * it passes on only values emitted after a subscriber joins.
     */
    private static PublishSubject<String> mOnGetUdidObserver;
    private static UdidManager mInstance;

    /**
     * Creates the single instance under a class lock; the first call also builds the provider,
     * fixes the file path and registers the network listener.
     */
    public static UdidManager getInstance() {
        synchronized (UdidManager.class) {
            if (mInstance == null) {
                mInstance = new UdidManager();
            }
        }
        return mInstance;
    }

    private UdidDataProvider mUdidProvider;

    private String mUdid;
    private File mUdidSavedFile;

    private UdidManager(){
        mUdidProvider = new UdidDataProvider();
        // Path of the hidden .udid file under the storage root, computed once here.
        mUdidSavedFile = new File(StorageManager.getStorageRootPath(),"/.udid");
        mOnGetUdidObserver= PublishSubject.create();

        NetworkStatusManager.asObservable().subscribe(new Action1<NetworkStats>() {
            @Override
            public void call(NetworkStats networkStats) {
                if(networkStats.networkAvalible()){
                    //当网络可用时，如果mudid为空时自动获取
                    if(TextUtils.isEmpty(mUdid)){
                        requestUdid();
                    }
                }
            }
        });
    }

    /**
     * Once the field is set it is returned as is; otherwise config wins over file. Example: file
     * A, config B gives B, and B is written to the file in the background; file A, config empty
     * gives A, copied into config; both empty leaves the field unset and returns it.
     */
    public String getUdid() {
        if(TextUtils.isEmpty(mUdid)){
            String savedUdid= FileUtils.readFile(mUdidSavedFile.getAbsolutePath());
            String configUdid= (String) Config.getValue(SysConfigKey.APP_UDID);

            if(!TextUtils.isEmpty(savedUdid)){
                mUdid=savedUdid;
            }

            // Config is empty, so it is seeded with whatever the file gave, which may itself be
            // empty.
            if(TextUtils.isEmpty(configUdid)){
                Config.setValue(SysConfigKey.APP_UDID,mUdid);
            }else{
                if(!configUdid.equals(mUdid)){
                    mUdid=configUdid;
                    // The file write runs on the io scheduler and reads the field when it runs,
                    // not when it was scheduled.
                    Observable.just(null).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            try {
                                FileUtils.writeToFile(mUdidSavedFile,mUdid);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            if(TextUtils.isEmpty(mUdid)){
                return mUdid;
            }

            return  mUdid;
        }else{
            return mUdid;
        }
    }

    /**
     * Only onSuccess acts; a failure leaves the field as it was and emits nothing.
     */
    private void getUdidFromServer(){
        mUdidProvider.loadData(new ILoadPageEventListener() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess() {
                String oldMudid=mUdid;
                String newMudid=mUdidProvider.getUdid();
                // A blank or unchanged server value is ignored, so subscribers get an emission
                // only when the identifier really changes.
                if(!TextUtils.isEmpty(newMudid)){
                    if(!newMudid.equals(oldMudid)){
                        mUdid=newMudid;

                        // Subscribers are told before the save is scheduled, so they can see the
                        // value before it reaches disk.
                        mOnGetUdidObserver.onNext(mUdid);

                        //保存.udid文件及配置
                        Observable.just(null).observeOn(Schedulers.io()).subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                try {
                                    FileUtils.writeToFile(mUdidSavedFile,mUdid);
                                    // Config is written only after the file write succeeds; an
                                    // IOException skips it.
                                    Config.setValue(SysConfigKey.APP_UDID,mUdid);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, int status, String responseString, int failureType, JSONObject rawJsonData) {

            }
        });
    }

    /**
     * Emits the current value first, if one is known, then always asks the server; a server value
     * equal to the current one causes no second emission.
     */
    public void requestUdid(){
        if(!TextUtils.isEmpty(getUdid())){
            mOnGetUdidObserver.onNext(mUdid);
        }
        getUdidFromServer();
    }

    /**
     * Read-only view of the shared subject, so callers cannot call onNext.
     */
    public Observable<String> asGetUdidObservable(){
        return mOnGetUdidObserver.asObservable();
    }
}
