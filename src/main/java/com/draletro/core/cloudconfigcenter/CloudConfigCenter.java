/*
 * Keeps the process-wide cloud configuration and the address entry resolved from it (keys, app and
 * biz ids, report and union endpoints) in a lazily created singleton. init creates the manager and
 * loads a built-in default config. loadCacheAsync resolves the address from cached server config
 * on a disk thread. requestWithTimeout polls the HTTP config endpoint under an overall deadline.
 * All of these report through one pending callback field, and HTTP results replace cloudJsonEntity
 * and addressBean. clear drops the instance and its state, so the next getInstance builds a fresh
 * object that needs init again.
 */
package com.draletro.core.cloudconfigcenter;

import android.content.Context;
import android.text.TextUtils;

import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity;
import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity.BodyBean.AddressBean;
import com.draletro.core.cloudconfigcenter.entity.ServerConfigInfo;
import com.draletro.core.common.GlobalFlags;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.common.timeout.TimeoutCallback;
import com.draletro.core.common.timeout.TimeoutConfig;
import com.draletro.core.common.timeout.TimeoutManager;
import com.draletro.core.datacenter.AppData;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.dns.DnsResolver;
import com.draletro.play.api.LPEnv;
import com.draletro.play.config.PlayConfig;
import com.draletro.play.utils.AppExecutors;
import com.draletro.play.utils.HttpClient;
import com.draletro.play.utils.OkHttpEventLogger;
import com.draletro.play.utils.UnionRequestCallback;

import java.util.List;
import java.util.Map;

public class CloudConfigCenter {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly built instance.
     */
    private static volatile CloudConfigCenter instance;
    private CloudConfigManager configManager;
    private CloudJsonEntity cloudJsonEntity;
    /**
     * This is set true only by a successful HTTP response, and it only changes the log text in
     * findAddressBean.
     */
    private boolean fromServer = false;
    /**
     * Only one listener is pending at a time. Each new request overwrites it, and the deadline or
     * the first HTTP result clears it.
     */
    private ConfigCallback callback;

    /**
     * Once this is non-null, findAddressBean returns it without scanning, so any code that wants a
     * fresh match must null it first.
     */
    public CloudJsonEntity.BodyBean.AddressBean addressBean;


    public static CloudConfigCenter getInstance() {
        if (instance == null) {
            synchronized (CloudConfigCenter.class) {
                if (instance == null) {
                    instance = new CloudConfigCenter();
                }
            }
        }
        return instance;
    }

    public void clear(){
        VIULogger.water(9, "CloudCenter", "clear");
        // The static reference and this object's fields are cleared together. A thread still
        // holding the old reference sees a null manager, which loadCacheAsync tolerates.
        instance = null;
        configManager = null;
        callback = null;
        addressBean = null;
        cloudJsonEntity = null;
        fromServer = false;
    }

    /**
     * Call this before any load or request. While configManager is null, the cache load and the
     * HTTP result handlers skip their state updates.
     */
    public void init(Context context){
        configManager = new CloudConfigManager(context);
        callback = null;
        loadDefaultConfig();
    }

    private CloudConfigCenter() {

    }


    public void requestWithTimeout(ConfigCallback callback, long timeout){
        setCallback(callback);
        // The deadline timer fires once after the timeout. It rebuilds the address from whatever
        // entity is loaded and reports failure. Each request result cancels it, so after a first
        // failed attempt it no longer fires.
        TimeoutManager.getInstance().startTimer("timer_config_time", timeout, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerName, long param) {
                VIULogger.water(9, "CloudCenter", "get cloud config time out");

                // The entity here is still the default or the cached one, and the code falls back
                // to a generated default when no entry's key matches.
                addressBean = loadAddressBean();
                if (CloudConfigCenter.this.callback != null) {
                    CloudConfigCenter.this.callback.onResult(false, "get cloud config timeout");
                    setCallback(null);
                }
            }
        });
        // The repeating request timer is cancelled only on success. For example, if the first
        // attempt fails, the listener gets false and is cleared, while later attempts keep running
        // with no listener until one succeeds.
        TimeoutManager.getInstance().startTimer("timer_config_request_time", TimeoutConfig.configRequestDelay, TimeoutConfig.configRequestInterval, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerName, long param) {
                requestConfig(new ConfigCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String response) {
                        VIULogger.water(9, "CloudCenter", String.format("get cloud config result:%b, msg:%s", isSuccess, response));
                        TimeoutManager.getInstance().cancelTimer("timer_config_time");
                        if (CloudConfigCenter.this.callback != null) {
                            CloudConfigCenter.this.callback.onResult(isSuccess, response);
                        }
                        setCallback(null);
                        if (isSuccess) {
                            TimeoutManager.getInstance().cancelTimer("timer_config_request_time");
                            // 当前uuid在名单中时显示logcat
                            if (getInstance().getCloudJsonEntity() != null && getInstance().getCloudJsonEntity().getBody() != null) {
                                if (getInstance().getCloudJsonEntity().getBody().getShowLogcatUuids() != null) {
                                    boolean configShowOnTerminate = getInstance().getCloudJsonEntity().getBody().getShowLogcatUuids().contains(DataCenter.getInstance().getConnectState().uuid);
                                    VIULogger.water(9, "CloudCenter", "get cloud config, configShowOnTerminate = " + configShowOnTerminate);
                                    if (configShowOnTerminate) {
                                        GlobalFlags.showOnTerminate = true;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }, true);
    }

    /**
     * 先读取缓存配置，再从云端更新配置
     */
    public void loadCacheAsync(ConfigCallback callback) {
        // The listener is told true after the cache step even when the generated default is null.
        // The later fetchServerConfig result is only logged and does not change addressBean here.
        setCallback(callback);
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                if (configManager != null) {
                    try {
                        ServerConfigInfo cache = configManager.getCachedServerConfig();
                        String loadCacheInfo = null;
                        if (cache == null) {
                            // The result is null when no default can be generated, see
                            // generateDefaultAddressBean.
                            addressBean = generateDefaultAddressBean();
                            loadCacheInfo = "ServerConfigInfo cache null, generalDefAddressBean: " + addressBean;
                        } else {
                            // As a side effect, this also overwrites appId and bizId in the
                            // connect state.
                            addressBean = toAddressBean(cache);
                            loadCacheInfo = "load cache success, " + cache.toString();
                        }
                        VIULogger.water(9, "CloudCenter", loadCacheInfo);
                        if (CloudConfigCenter.this.callback != null){
                            CloudConfigCenter.this.callback.onResult(true, "");
                        }

                        ServerConfigInfo cloudConfig = configManager.fetchServerConfig();
                        String cloudConfigInfo = null;
                        if (cloudConfig != null) {
                            cloudConfigInfo = "update serverInfo:" + cloudConfig;

                        } else {
                            cloudConfigInfo = "GetProject failed";
                        }
                        VIULogger.water(9, "CloudCenter", cloudConfigInfo);
                    } catch (NullPointerException e){
                        VIULogger.water(9, "CloudCenter", "no need to load because cleared ");
                    }

                }
            }
        });
    }


    /**
     * The callback passed in, not the field, receives the result. A null argument still runs the
     * request and updates state.
     */
    private void requestConfig(final ConfigCallback callback) {

        String url;
        // appId must be non-null. An appId containing this substring selects the partner endpoint,
        // whose test variant is chosen when debug configEnv is 1. Any other appId uses the vendor
        // endpoint.
        if (DataCenter.getInstance().getConnectState().appId.contains("migu")) {
            if (DataCenter.getInstance().getDebugConfig().configEnv == 1){
                url = "https://h5-config.partner.example:18147/v1/config/groove/27/android-v2-test";
            } else {
                url = "https://h5-config.partner.example:18147/v1/config/groove/26/android-v2";
            }
        } else {
            url = "https://api-cfg.vendor.example:18147/v1/config/groove/20/android-v2";
        }
        // Each request builds its own client with one retry, a 3-second timeout and the custom DNS
        // resolver.
        HttpClient httpClient = new HttpClient.Builder()
                .setRetryCount(1)
                .setTimeoutSeconds(3)
                .setDns(new DnsResolver())
                .build();

        VIULogger.water(9, "CloudCenter", String.format("request cloudCenter,url:%s", url));
        httpClient.get(url, (Map) null, new UnionRequestCallback() {
            @Override
            public OkHttpEventLogger getEventLogger() {
                return null;
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                VIULogger.water(6,"CloudCenter", "config error:" + errorMsg);

                if (configManager != null)  {
                    // On failure the cached config replaces the current entity. An addressBean
                    // that is already set stays, because findAddressBean returns it first.
                    cloudJsonEntity = configManager.getCachedConfig();
                    addressBean = loadAddressBean();
                }
                CloudConfigCenter.ConfigCallback configCallback = callback;
                if (configCallback != null) {
                    configCallback.onResult(false, errorMsg);
                }
                AppReportManager.getInstance().report(ReportCode.CODE_CONFIG_HTTP_FILE_FAILED, "error msg: " + errorMsg);
            }

            @Override
            public void onSuccess(String response, long code) {
                VIULogger.water(3, "CloudCenter", "loadConfigData onSuccess");

                if (configManager != null) {
                    cloudJsonEntity = configManager.parseConfig(response);
                    fromServer = true;
                    // Without this reset, findAddressBean would return the old address and ignore
                    // the entries just parsed.
                    addressBean = null;
                    addressBean = loadAddressBean();
                }
                CloudConfigCenter.ConfigCallback configCallback = callback;
                if (configCallback != null) {
                    configCallback.onResult(true, "successed");
                }
            }
        });
    }

    /**
     * Returns null when the default config is disabled, there is no connect state, or the access
     * key or secret is empty. Otherwise it fills fixed values: appId falls back to mvp_default,
     * authVer is 3 and bizId is biz-basic. The report and union endpoints are the production ones
     * only when env is RELEASE, and the beta ones otherwise.
     */
    private CloudJsonEntity.BodyBean.AddressBean generateDefaultAddressBean(){
        AppData appData = DataCenter.getInstance().getConnectState();
        if (PlayConfig.getInstance().isDefaultConfigDisabled() || appData == null || TextUtils.isEmpty(appData.accessKey) || TextUtils.isEmpty(appData.accessKeySecret)) {
            return null;
        }

        VIULogger.water(9, "CloudCenter", "generate default config current env: "
                + DataCenter.getInstance().getConnectState().env + ", ak: " + appData.accessKey);
        CloudJsonEntity.BodyBean.AddressBean generalDefAddressBean = new CloudJsonEntity.BodyBean.AddressBean();
        generalDefAddressBean.setAccessKey(appData.accessKey);
        generalDefAddressBean.setAccessSecret(appData.accessKeySecret);
        generalDefAddressBean.setAppId(!TextUtils.isEmpty(appData.appId) ? appData.appId : "mvp_default");
        generalDefAddressBean.setAuthVer(3);
        generalDefAddressBean.setBizId("biz-basic");
        generalDefAddressBean.setLog_url(DataCenter.getInstance().getConnectState().env == LPEnv.RELEASE ?
                        "https://report.vendor.example:38100/v1/logger?name=lpa-sdk-client" :
                        "https://beta-06-report.vendor.example:38100/v1/logger?name=lpa-sdk-client");
        generalDefAddressBean.setWater_url(DataCenter.getInstance().getConnectState().env == LPEnv.RELEASE ?
                "https://pl-report.vendor.example:18114/v1/client/report" :
                "https://beta-06-pl-report.vendor.example:18114/v1/client/report");
        generalDefAddressBean.setUnion_url(DataCenter.getInstance().getConnectState().env == LPEnv.RELEASE ?
                "https://union-access.vendor.example:18112" :
                "https://beta-06-uacc.vendor.example:18112");
        generalDefAddressBean.setIsUnion(true);
        return generalDefAddressBean;
    }

    private CloudJsonEntity.BodyBean.AddressBean toAddressBean(ServerConfigInfo connectInfo) {
        if (connectInfo == null) {
            return null;
        }
        // connectInfo.getBody() must be non-null. The log URL gets ?name=android appended, and the
        // secret comes from the connect state rather than from the cache.
        CloudJsonEntity.BodyBean.AddressBean addressBean1 = new CloudJsonEntity.BodyBean.AddressBean();
        addressBean1.setAccessKey(connectInfo.getBody().getAccessKey());
        addressBean1.setAppId(connectInfo.getBody().getAppID());
        addressBean1.setBizId(connectInfo.getBody().getBizID());
        addressBean1.setLog_url(connectInfo.getBody().getLogReportURL() + "?name=android");
        addressBean1.setWater_url(connectInfo.getBody().getWaterURL());
        addressBean1.setUnion_url(connectInfo.getBody().getUnionURL());
        addressBean1.setIsUnion(true);
        addressBean1.setAccessSecret(DataCenter.getInstance().getConnectState().accessKeySecret);

        DataCenter.getInstance().getConnectState().appId = connectInfo.getBody().getAppID();
        DataCenter.getInstance().getConnectState().bizId = connectInfo.getBody().getBizID();
        return addressBean1;
    }

    /**
     * This prefers a matching or already resolved entry and only then generates a default, so it
     * may still return null.
     */
    private AddressBean loadAddressBean() {
        AddressBean addressBean = findAddressBean();
        if (addressBean == null) {
            VIULogger.water(3, "CloudCenter", "The accessKey was not found : " + DataCenter.getInstance().getConnectState().accessKey);
            addressBean = generateDefaultAddressBean();
        }
        return addressBean;
    }

    /**
     * 获取云端的配置
     * 已知bug：如果用一个ak去查两个appID，可能会拿到混乱的结果，因为2个appId可能拥有相同的ak，本方法会直接返回第一条找到的记录
     */
    public CloudJsonEntity.BodyBean.AddressBean findAddressBean() {
        // The lookup order is: the resolved address, then a linear scan, then null with a logged
        // reason. For example, with entries keyed k1 and k2 and a connect key of k2, the second
        // entry is returned. Null entries are skipped, and the first match wins.
        if (addressBean != null) {
            String foundAddressBeanInfo = "found addressBean";
            VIULogger.water(3, "CloudCenter", foundAddressBeanInfo);
            return addressBean;
        }
        String reason = null;
        if (cloudJsonEntity == null || cloudJsonEntity.getBody() == null) {
            reason = "CloudJsonEntity is empty situation A";
        } else {
            List<AddressBean> accessKeyList = getCloudJsonEntity().getBody().getAddress();
            if (accessKeyList == null || accessKeyList.size() == 0) {
                reason = "CloudJsonEntity is empty situation B";
            } else {
                for (int i = 0; i < accessKeyList.size(); i++) {
                    if (accessKeyList.get(i) != null
                            && DataCenter.getInstance().getConnectState().accessKey != null
                            && DataCenter.getInstance().getConnectState().accessKey.equals(accessKeyList.get(i).getAccessKey())) {
                        String foundAddressBeanInfo = fromServer ? "Find addressBean from the server" : "Find addressBean from the local or cache";
                        VIULogger.water(3, "CloudCenter", foundAddressBeanInfo);
                        return accessKeyList.get(i);
                    }
                }
                reason = "No available addressBean";
            }
        }
        VIULogger.water(3, "CloudCenter", reason);
        return null;
    }


    public void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    public CloudJsonEntity getCloudJsonEntity() {
        return cloudJsonEntity;
    }

    /**
     * This is a null-safe accessor for callers that only need the body.
     */
    public CloudJsonEntity.BodyBean getBody2() {
        if (cloudJsonEntity == null || cloudJsonEntity.getBody() == null) {
            return null;
        }
        return cloudJsonEntity.getBody();
    }


    public void loadDefaultConfig(){
       // This swaps in the built-in default config without touching addressBean.
       cloudJsonEntity = CloudConfigManager.getDefaultConfig();
    }

    public void resetCallback() {
        // This requests the config with no listener. The result still updates the entity and the
        // address, and the pending callback field is left as it is.
        requestConfig(null);
    }



    /**
     * The message is "successed" on HTTP success, the error text on failure, a timeout notice at
     * the deadline, and empty after the cache load.
     */
    public interface ConfigCallback {
        void onResult(boolean isSuccess, String response);
    }





}
