/*
 * Implements CGPaasUTProtocol by forwarding to one CGSLSAnalyticsService built in the constructor
 * for a bizId. The constructor initializes that service with the app context and stores a
 * generated init-chain ID under "0". trackCustomEvent merges caller data, any global parameters
 * registered for the bizId and the service's normal args into one event sent with source
 * "alicgPaaS". The setters and chain ID methods pass straight through to the service.
 */
package com.alibaba.cloudgame.base.analytics;

import android.util.Log;

import com.alibaba.cloudgame.base.analytics.impl.sls.CGSLSAnalyticsService;
import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.protocol.CGPaasUTProtocol;
import com.alibaba.cloudgame.service.protocol.CGReportExtraInfoProtocol;
import com.alibaba.cloudgame.service.utils.ContextUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CGPaasAnalyticsAdapter implements CGPaasUTProtocol {
    private CGSLSAnalyticsService mBaseCGAnalyticsService;
    private final String TAG = "CGPaasAnalyticsAdapter";
    private String bizId;

    public CGPaasAnalyticsAdapter(String bizId, String sdkVersion) {
        this.bizId = bizId;
        LogUtil.e("CGPaasAnalyticsAdapter", "begin initAnalyticsService bizId=" + bizId);
        initAnalyticsService(bizId, sdkVersion);
    }

    private void initAnalyticsService(String bizId, String sdkVersion) {
        Log.e("ACGGamePaasService", "begin aliCA bizId=" + bizId);
        this.mBaseCGAnalyticsService = new CGSLSAnalyticsService();
        // Both callbacks are empty, so the outcome of init is not acted on here and tracking
        // proceeds either way.
        this.mBaseCGAnalyticsService.init(ContextUtil.getContext(), bizId, sdkVersion, new BaseCGAnalyticsService.OnInitListener() {
            public void initSuccess() {
            }

            public void initFailed(int errCode, String message) {
            }
        });
        // Generating the init chain ID right away means events tracked under chain type "0" carry
        // a non-empty chainId from the first call.
        this.mBaseCGAnalyticsService.putChainId("0");
    }

    public void trackCustomEvent(String chainType, String eventId, String applicationInstanceId, Map<String, Object> extraInfo) {
        Map<String, Object> eventParams = new HashMap<>();
        // A null map is replaced with a new one; a map passed in by the caller is filled in place,
        // so the caller's own map gains the added keys.
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        CGReportExtraInfoProtocol globalService = ZennoRioService.getMultipInstanceService(this.bizId, CGReportExtraInfoProtocol.class);
        if (globalService != null) {
            extraInfo.putAll(globalService.getGloabalParams());
        }
        eventParams.put("entity", applicationInstanceId);
        eventParams.put("args", extraInfo);
        // This runs after extraInfo was put under "args", but it is the same map object, so the
        // normal args still reach the event; because it runs last, its keys overwrite equal keys
        // from the caller or the global params.
        extraInfo.putAll(this.mBaseCGAnalyticsService.getNormalArgs(chainType));
        this.mBaseCGAnalyticsService.commitEvent("alicgPaaS", eventId, eventParams);
    }

    public void setTrafficUid(int uuid) {
        this.mBaseCGAnalyticsService.setTrafficUid(uuid);
    }

    public void setGuid(String cloudUserId) {
        this.mBaseCGAnalyticsService.setGuid(cloudUserId);
    }

    public void setGameId(String gameInstanceId) {
        this.mBaseCGAnalyticsService.setGameId(gameInstanceId);
    }

    public void refreshAppKey(String key) {
        this.mBaseCGAnalyticsService.refreshAppKey(key);
    }

    public void putChainId(String type, String chainId) {
        this.mBaseCGAnalyticsService.putChainId(type, chainId);
    }

    public void putChainId(String type) {
        this.mBaseCGAnalyticsService.putChainId(type);
    }

    public String getChainId(String type) {
        return this.mBaseCGAnalyticsService.getChainId(type);
    }

    public String getChainIdType() {
        return this.mBaseCGAnalyticsService.getChainIdType();
    }

    public JSONObject getSlsArgsMap() {
        return this.mBaseCGAnalyticsService.getSlsArgsMap();
    }
}
