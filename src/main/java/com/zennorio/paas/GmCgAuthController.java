/*
 * Runs an authentication flow and reports its outcome, success included, through
 * ErrorCallback.onError, where GmCgError.OK() means success. With checkDevice set, it first checks
 * API level and free storage. When SSO is enabled, it also fetches the server's device list, which
 * must all match the local device. It then validates the stored token with the server. A missing
 * or rejected token, or a missing VIP right when requireVip is set, goes to the refresh listener
 * if one is set. That listener is expected to answer through onGmCgProvideAuthParam, which stores
 * the new credentials and requests a fresh token; without it, an error is reported.
 */
package com.zennorio.paas;

import android.os.Build;

import com.tencent.gamematrix.gmcg.api.GmCgAuthParamProvider;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.base.utils.CGFileUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGStringUtil;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;
import com.tencent.gamematrix.gmcg.sdk.service.CGAllocDeviceInfo;
import com.tencent.gamematrix.gmcg.sdk.service.CGBizHttpService;
import com.tencent.gamematrix.gmcg.sdk.service.CGInitAuthResp;

import java.util.List;

/**
 * GmCg鉴权控制器，启动后接管所有鉴权相关的请求及错误处理，如有需要可以实现 {@link GmCgAuthRefreshListener} 进行业务端自定义的重新鉴权
 */
public class GmCgAuthController implements GmCgAuthParamProvider
{
    public interface DeviceCheckCallback
    {
        void onMultiDeviceResult(boolean allowPlay);
    }

    public interface ErrorCallback
    {
        void onError(GmCgError err);
    }

    private boolean checkDevice;    //是否在鉴权前检测设备限制
    private boolean requireVip;     //是否启动时强制检测Vip权益

    /**
     * Set in startAuthFlow; until then notifyError and notifySuccess drop their result silently.
     */
    private ErrorCallback errorCallback;
    private GmCgAuthRefreshListener refreshListener;
    private CGBizHttpService httpService;

    public GmCgAuthController()
    {
    }

    public GmCgAuthController(boolean checkDevice)
    {
        this(checkDevice, false);
    }

    public GmCgAuthController(boolean checkDevice, boolean requireVip)
    {
        this();
        this.checkDevice = checkDevice;
        this.requireVip = requireVip;
    }

    public void init(CGBizHttpService httpService, ErrorCallback errCb)
    {
        this.httpService = httpService;
        // The flow starts at once, so the refresh listener and VIP flag must be set before init.
        startAuthFlow(errCb);
    }

    /**
     * 执行鉴权的具体流程
     * @param errCb 错误回调，发生错误之后请执行相应错误处理
     */
    public void startAuthFlow(ErrorCallback errCb)
    {
        this.errorCallback = errCb;

        if (httpService == null)
        {
            // Created lazily when startAuthFlow is called without init.
            httpService = new CGBizHttpService();
        }

        if (checkDevice)
        {
            if (!checkDeviceRequirements())
            {
                // checkDeviceRequirements has already reported the specific error, so nothing more
                // is sent.
                return;
            }

            if (CGGlbConfig.isCgSSOEnabled()) // 开启了SSO，检查服务器侧是否有多设备
            {
                // The request is asynchronous; the flow continues in onMultiDeviceCheck when the
                // device list arrives.
                checkMyDevices(this::onMultiDeviceCheck);
            }
            else
            {
                checkLocalToken();
            }
        }
        else
        {
            checkLocalToken();
        }
    }

    /**
     * 设置重新鉴权回调，鉴权失败时将通过此回调由业务端重新提供鉴权参数
     * @param refreshListener 重新鉴权回调
     */
    public void setRefreshListener(GmCgAuthRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置启动云游是否强制检测Vip权益，默认为否
     */
    public void setRequireVip(boolean requireVip)
    {
        this.requireVip = requireVip;
    }

    @Override
    public void onGmCgProvideAuthParam(String userId, String token)
    {
        // Both values must be non-empty. The current bizId and server type are kept, and only user
        // and token are replaced before a new token is requested.
        if (CGStringUtil.notEmpty(userId) && CGStringUtil.notEmpty(token))
        {
            CGGlbConfig.setLoginInfo(CGGlbConfig.getBizId(), userId, token, CGGlbConfig.getServerType());
            requestInitAndAuth();
        }
        else
        {
            notifyError(GmCgError.ErrorParamsWrong);
        }
    }

    @Override
    public void onGmCgProvideAuthParam(String userId, String token, String deviceId)
    {
        if (CGStringUtil.notEmpty(userId) && CGStringUtil.notEmpty(token))
        {
            CGGlbConfig.setLoginInfo(CGGlbConfig.getBizId(), userId, token, CGGlbConfig.getServerType(), deviceId);
            requestInitAndAuth();
        }
        else
        {
            notifyError(GmCgError.ErrorParamsWrong);
        }
    }

    private boolean checkDeviceRequirements()
    {
        // Devices below API 18 are reported as too weak to run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            notifyError(GmCgError.ErrorPoorMobileDevicePerformance);
            return false;
        }

        if (!hasEnoughStorage())
        {
            notifyError(GmCgError.ErrorDeviceInsufficientStorage);
            return false;
        }
        return true;
    }

    private void checkLocalToken()
    {
        // With no stored token the server check is skipped and the failure is handled as a non-VIP
        // case.
        if (CGStringUtil.isEmpty(CGGlbConfig.getGmCgToken()))
        {
            handleAuthFailure(false);
        }
        else
        {
            checkAuthValid();
        }
    }

    private void requestInitAndAuth()
    {
        httpService.requestInitAndAuth((err, resp) ->
        {
            if (GmCgError.isOK(err))
            {
                // The new token is stored before success is reported, so a later checkLocalToken
                // finds it.
                CGGlbConfig.setGmCgToken(resp.token);
                notifySuccess();
            }
            else
            {
                notifyError(err);
            }
        }, "checker");
    }

    private void checkAuthValid()
    {
        httpService.requestCheckAuthValid((err, resp) ->
        {
            if (GmCgError.isOK(err))
            {
                // A valid token can still fail here when VIP is required and the response says the
                // user is not VIP.
                if (isVipRestricted(resp))
                {
                    handleAuthFailure(true);
                }
                else
                {
                    notifySuccess();
                }
            }
            else
            {
                handleAuthFailure(false);
            }
        });
    }

    private boolean isVipRestricted(CGInitAuthResp resp)
    {
        // A null response is never treated as restricted.
        return requireVip && resp != null && !resp.vip;
    }

    private void checkMyDevices(DeviceCheckCallback callback)
    {
        httpService.requestGetMyDevices((err, resp) ->
        {
            // Starts false, so a failed device request blocks play.
            boolean allowPlay = false;
            if (GmCgError.isOK(err))
            {
                allowPlay = allDevicesMatch(resp.devices);
            }

            if (callback != null)
            {
                callback.onMultiDeviceResult(allowPlay);
            }
        });
    }

    private boolean hasEnoughStorage()
    {
        // 30 << 20 is 31,457,280 bytes (30 MiB) on big screens; 100 << 20 is 100 MiB elsewhere.
        final long minSize = GmCgSdk.isBigScreen() ? 30 << 20 : 100 << 20;
        return CGFileUtil.getAvailableInternalMemorySize() >= minSize;
    }

    private void handleAuthFailure(boolean isVipError)
    {
        if (refreshListener != null)
        {
            // The listener takes precedence: no error is reported here, and it receives this
            // controller to supply fresh credentials.
            refreshListener.onGmCgAuthRefresh(this);
            return;
        }

        if (isVipError)
        {
            notifyError(GmCgError.ErrorUserIsNotVip);
        }
        else
        {
            notifyError(GmCgError.ErrorInvalidToken);
        }
    }

    private boolean allDevicesMatch(List<CGAllocDeviceInfo> devices)
    {
        // A null or empty list counts as a match and allows play; one mismatched device fails the
        // check.
        if (devices != null && devices.size() > 0)
        {
            for (CGAllocDeviceInfo device : devices)
            {
                if (!CGGlbConfig.getLocalUserDeviceInfo().isMatch(device.userDeviceInfo))
                {
                    return false;
                }
            }
        }
        return true;
    }

    private void onMultiDeviceCheck(boolean allowPlay)
    {
        if (allowPlay)
        {
            checkLocalToken();
        }
        else
        {
            notifyError(GmCgError.ErrorNotAllowedToRunOnMultiDevice);
        }
    }

    private void notifyError(GmCgError err)
    {
        if (errorCallback != null)
        {
            errorCallback.onError(err);
        }
    }

    private void notifySuccess()
    {
        if (errorCallback != null)
        {
            // Success travels through the same onError callback as failures.
            errorCallback.onError(GmCgError.OK());
        }
    }

}
