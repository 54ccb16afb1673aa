/*
 * Runs a login and verification flow before a cloud game launches. It first gets fresh login
 * parameters from the refresh listener, then asks the HTTP service for the login status. For each
 * result code it does one of three things: reports success, asks the host to open a mini program
 * for account binding or authorization, or reports an error. The loginStep counter records where
 * the user was sent, so that when the host activity resumes the status is queried again, and a
 * repeat of the same failing result ends the flow instead of sending the user back. Both listener
 * setters must be called before startGameLauncher or queryLiveLinkLoginState, because
 * refreshListener is dereferenced without a null check. Success, jump requests and reported errors
 * are posted to the main looper, while errors from the parameter refresh go straight to the
 * listener on whatever thread that callback arrives.
 */
package com.tencent.gamematrix.gmcg.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmcg.api.GmCgCallBack;
import com.tencent.gamematrix.gmcg.api.GmCgCallBackError;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgGameLauncher;
import com.tencent.gamematrix.gmcg.api.GmCgGameLauncherListener;
import com.tencent.gamematrix.gmcg.api.GmCgLiveLinkParamsRefreshListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLauncherCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLauncherResult;
import com.tencent.gamematrix.gmcg.api.model.GmCgLiveLinkLoginCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgLivelinkLoginState;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.service.CGBizHttpService;
import com.tencent.gamematrix.gmcg.sdk.service.CGGameConfigResp;
import com.tencent.gamematrix.gmcg.sdk.service.CGLiveLinkLoginStatusResp;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public class CGGameLauncherImpl implements GmCgGameLauncher {

    private static final String LOG_TAG = "CGGameLauncherImpl";
    /**
     * loginStep stays NONE until a jump is requested, becomes LOGIN after a bind jump and AUTH
     * after an authorization jump, and becomes FINISHED once success or an error has been
     * reported.
     */
    private static final int STEP_NONE = 0;
    private static final int STEP_LOGIN = 1;
    private static final int STEP_AUTH = 2;
    private static final int STEP_FINISHED = 3;

    private static final String GAME_REVA_PACKAGE = "com.tencent.gamereva";

    private static final String LOGIN_LAUNCHER_ID = "lite_login_launcher";
    private static final String LOGIN_SCHEME_URL = "pioneerliteapi://cloud.game.login";
    private static final int REQUEST_CODE_LOGIN = 1004;

    private GmCgGameLauncherListener gameLauncherListener;
    private GmCgLiveLinkParamsRefreshListener refreshListener;
    private GmCgGameLauncherCfg gameCfg;
    /**
     * Read in onActivityResume and written inside HTTP result callbacks; the current value decides
     * whether a repeated result is treated as a failed return from a mini program.
     */
    private AtomicInteger loginStep = new AtomicInteger(STEP_NONE);
    private CGBizHttpService bizHttpService = new CGBizHttpService();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the config is set here; both listeners stay null until their setters run.
     */
    public static CGGameLauncherImpl create(GmCgGameLauncherCfg cfg) {
        CGGameLauncherImpl launcherImpl = new CGGameLauncherImpl();
        launcherImpl.gameCfg = cfg;
        return launcherImpl;
    }

    @Override
    public void onActivityResume() {
        //是否在登录流程中
        if (loginStep.get() == STEP_NONE || loginStep.get() == STEP_FINISHED) {
            CGLog.i(LOG_TAG + "/onActivityResume: login step = " + loginStep.get());
            return;
        }

        // isOnResume true keeps the current step, so the result handling can tell a second
        // identical outcome from a first one.
        queryLoginStatus(true);
    }

    @Override
    public void queryLiveLinkLoginState() {

        // refreshListener must already be set, otherwise this call throws a NullPointerException.
        refreshListener.refreshLiveLinkLoginCfg(new GmCgCallBack<GmCgLiveLinkLoginCfg>() {
            @Override
            public void onSuccess(GmCgLiveLinkLoginCfg cfg) {
                bizHttpService.liveLinkLoginStatus(cfg, new CGBizHttpService.ResultListener<CGLiveLinkLoginStatusResp>() {
                    @Override
                    public void onResult(GmCgError err, CGLiveLinkLoginStatusResp result) {

                        GmCgLivelinkLoginState loginState = new GmCgLivelinkLoginState();
                        // A missing response is reported as not logged in, and err is not passed
                        // on.
                        if (null == result) {
                            loginState.isLogin = false;
                            loginState.loginType = 0;
                        } else if (result.ret == 0) { //已经登录

                            loginState.isLogin = true;
                            // For example, a QQ login gives loginType 2, and any other logged-in
                            // account gives 1.
                            loginState.loginType = result.isQQ() ? 2 : 1;

                        } else {
                            loginState.isLogin = false;
                            loginState.loginType = 0;
                        }

                        // Delivered directly from the HTTP callback rather than posted to the main
                        // looper.
                        if (gameLauncherListener != null) {
                            gameLauncherListener.onQueryLiveLinkLoginState(loginState);
                        }
                    }
                });
            }

            @Override
            public void onError(GmCgCallBackError err) {
                // Any refresh failure is reported as ErrorNoValidParamsToLauncherGame, whatever
                // the cause.
                if (gameLauncherListener != null) {
                    gameLauncherListener.onGameLauncherError(GmCgError.ErrorNoValidParamsToLauncherGame);
                }
            }
        });
    }

    @Override
    public void setGameLauncherListener(GmCgGameLauncherListener listener) {
        this.gameLauncherListener = listener;
    }

    @Override
    public void setLiveLinkParamsRefreshListener(GmCgLiveLinkParamsRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void startGameLauncher() {
        // reportError ends in notifyListenerError, which does nothing without a listener, so this
        // path only logs.
        if (gameLauncherListener == null) {
            CGLog.e(LOG_TAG + "/startGameLauncher: launcher game params error!");
            reportError(GmCgError.ErrorNoValidParamsToLauncherGame);
            return;
        }

        // startLoginFlow ignores its argument and always starts a fresh, non-resume query.
        startLoginFlow((CGGameConfigResp) null);

    }

    private void startLoginFlow(CGGameConfigResp configResp) {

        queryLoginStatus(false);
    }

    /**
     * isOnResume false resets the step to NONE before querying; true leaves it as the last jump
     * set it.
     */
    private void queryLoginStatus(boolean isOnResume) {

        refreshListener.refreshLiveLinkLoginCfg(new GmCgCallBack<GmCgLiveLinkLoginCfg>() {
            @Override
            public void onSuccess(GmCgLiveLinkLoginCfg cfg) {

                if (!isOnResume) {
                    // 0 equals STEP_NONE; resetting it keeps a new launch from inheriting LOGIN or
                    // FINISHED from an earlier run.
                    loginStep.set(0);
                    CGLog.i(LOG_TAG + "/queryLiveLinkLoginStatus: start query livelink login status");
                } else {
                    CGLog.i(LOG_TAG + "/queryLiveLinkLoginStatus: resume query livelink login status");
                }

                bizHttpService.liveLinkLoginStatus(cfg,
                        new CGBizHttpService.ResultListener<CGLiveLinkLoginStatusResp>() {
                            @Override
                            public void onResult(GmCgError err, CGLiveLinkLoginStatusResp result) {

                                // Without a response the flow ends and the service error is passed
                                // through as-is.
                                if (null == result) {
                                    loginStep.set(STEP_FINISHED);
                                    reportError(err);
                                    return;
                                }

                                int code = result.ret;

                                if (code == 0) {
                                    CGLog.i(LOG_TAG + "/onResult: user is adult");

                                    // 简单校验登录类型是否匹配
                                    if (isLoginTypeMismatch(result)) {
                                        CGLog.i(LOG_TAG + "/onResult: check login type fail, now need to login");
                                        if (loginStep.get() == STEP_LOGIN) {
                                            reportError(err);
                                            loginStep.set(STEP_FINISHED);
                                            return;
                                        }
                                        // openMiniProgramBind only queues the jump on the main
                                        // looper, so loginStep is LOGIN before the jump runs and
                                        // before the host can resume.
                                        openMiniProgramBind(cfg);
                                        loginStep.set(STEP_LOGIN);
                                    } else {
                                        loginStep.set(STEP_FINISHED);
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (gameLauncherListener != null) {
                                                    GmCgGameLauncherResult launcherResult = new GmCgGameLauncherResult();
                                                    // For example, pChannelType 2 gives mChannelType 4,
                                                    // and any other value, such as 1, gives 3.
                                                    launcherResult.mChannelType = gameCfg.pChannelType == 2 ? 4 : 3;
                                                    gameLauncherListener.onGameLauncherSuccess(launcherResult);
                                                }
                                            }
                                        });
                                    }
                                } else if (code == -1) {//用户未登陆或者登陆失效
                                    CGLog.i(LOG_TAG + "/onResult: user is not login or expire " + loginStep.get());

                                    // A first -1 opens the bind page; a -1 after any jump has been
                                    // requested ends the flow.
                                    if (loginStep.get() != STEP_NONE) {
                                        loginStep.set(STEP_FINISHED);
                                        reportError(err);
                                    } else {
                                        loginStep.set(STEP_LOGIN);
                                        openMiniProgramBind(cfg);
                                    }

                                } else if (code == -2) {
                                    CGLog.i(LOG_TAG + "/onResult: user is not auth");

                                    // A second -2 after an authorization jump means authorization
                                    // did not complete, so the flow ends.
                                    if (loginStep.get() == STEP_AUTH) {
                                        loginStep.set(STEP_FINISHED);
                                        reportError(err);
                                        return;
                                    }

                                    // 简单校验登录类型是否匹配
                                    if (isLoginTypeMismatch(result)) {
                                        CGLog.i(LOG_TAG + "/onResult: check login type fail, now need to login");
                                        if (loginStep.get() == STEP_LOGIN) {
                                            reportError(err);
                                            loginStep.set(STEP_FINISHED);
                                            return;
                                        }
                                        openMiniProgramBind(cfg);
                                        loginStep.set(STEP_LOGIN);
                                        return;
                                    }

                                    // Set before the jump is posted, so that the query made on
                                    // resume treats another -2 as a failure.
                                    loginStep.set(STEP_AUTH);

                                    CGLiveLinkLoginStatusResp.CGLiveLinkLoginStatusRespBodyHope hope = result.hope;
                                    // Only the first instruction is used, and its getData result
                                    // is dereferenced, so it must not be null.
                                    if (hope != null && hope.instructions != null && hope.instructions.size() > 0) {
                                        CGLiveLinkLoginStatusResp.CGLiveLinkLoginStatusRespBodyHopeInstructions instructions = result.hope.instructions.get(0);
                                        CGLiveLinkLoginStatusResp.Data data = instructions.getData();
                                        final String path = instructions.url;
                                        final int miniprogramType = data.miniprogramType;
                                        final String userName = data.userName;

                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (gameLauncherListener != null) {
                                                    // The jump type is fixed at 1 here, whereas the bind
                                                    // jump passes the channel type.
                                                    gameLauncherListener.onJumpToMiniProgram(1, userName, miniprogramType, path);
                                                }
                                            }
                                        });

                                    } else {
                                        // Without instructions there is nowhere to send the user
                                        // for authorization, so the flow ends with
                                        // ErrorNonAgeCheckFailure.
                                        loginStep.set(STEP_FINISHED);
                                        reportError(GmCgError.ErrorNonAgeCheckFailure);
                                    }

                                } else if (code == -3) {
                                    // Both -3 and -4 end the flow with the service error.
                                    loginStep.set(STEP_FINISHED);
                                    reportError(err);
                                } else if (code == -4) {
                                    loginStep.set(STEP_FINISHED);
                                    reportError(err);

                                } else if (code == -5) { //用户是未年龄段
                                    // -5 and -6 are handled the same way: a mismatched account
                                    // type gets one bind attempt, and otherwise the flow ends with
                                    // ErrorNonAgeCheckFailure.
                                    CGLog.i(LOG_TAG + "/onResult: user is nonAge");

                                    // 简单校验登录类型是否匹配
                                    if (isLoginTypeMismatch(result)) {
                                        CGLog.i(LOG_TAG + "/onResult: check login type fail, now need to login");
                                        if (loginStep.get() == STEP_LOGIN) {
                                            reportError(err);
                                            loginStep.set(STEP_FINISHED);
                                            return;
                                        }
                                        openMiniProgramBind(cfg);
                                        loginStep.set(STEP_LOGIN);
                                    } else {
                                        loginStep.set(STEP_FINISHED);
                                        reportError(GmCgError.ErrorNonAgeCheckFailure);
                                    }


                                } else if (code == -6) {
                                    // 简单校验登录类型是否匹配
                                    if (isLoginTypeMismatch(result)) {
                                        CGLog.i(LOG_TAG + "/onResult: check login type fail, now need to login");
                                        if (loginStep.get() == STEP_LOGIN) {
                                            reportError(err);
                                            loginStep.set(STEP_FINISHED);
                                            return;
                                        }
                                        openMiniProgramBind(cfg);
                                        loginStep.set(STEP_LOGIN);
                                    } else {
                                        loginStep.set(STEP_FINISHED);
                                        reportError(GmCgError.ErrorNonAgeCheckFailure);
                                    }
                                } else {
                                    // Any code not handled above ends the flow with the service
                                    // error.
                                    loginStep.set(STEP_FINISHED);
                                    reportError(err);
                                }
                            }
                        });
            }

            @Override
            public void onError(GmCgCallBackError err) {
                if (gameLauncherListener != null) {
                    gameLauncherListener.onGameLauncherError(GmCgError.ErrorNoValidParamsToLauncherGame);
                }
            }
        });
    }

    private void notifyListenerError(GmCgError err) {
        // The listener field is read once into a local, so the null check and the call see the
        // same object.
        GmCgGameLauncherListener listener = gameLauncherListener;
        if (listener != null) {
            listener.onGameLauncherError(err);
        }
    }

    /**
     * For example, pChannelType 2 with a WeChat result, or 1 with a QQ result, returns true; any
     * other combination, including channel values other than 1 and 2, returns false.
     */
    private boolean isLoginTypeMismatch(CGLiveLinkLoginStatusResp result) {
        // 简单校验登录类型是否匹配
        return (result.isWx() && gameCfg.pChannelType == 2)
                || (result.isQQ() && gameCfg.pChannelType == 1);
    }

    private void openMiniProgramBind(GmCgLiveLinkLoginCfg cfg) {
        // Only nickName and faceUrl are URL-encoded; the other values are concatenated unencoded,
        // and a null nickName or faceUrl makes encode throw.
        String path = "/pages/gameAccountBind/index?redirectUrl=&actId=" + cfg.actId
                + "&type=loginLauncherWithBind&livePlatId=" + cfg.livePlatId
                + "&t=" + cfg.t + "&nickName=" + URLEncoder.encode(cfg.nickName)
                + "&sig=" + cfg.sigForJumpMiniProgram + "&gameIdList=" + cfg.gameId + "&code=" + cfg.code
                + "&faceUrl=" + URLEncoder.encode(cfg.faceUrl) + "&appPackageName=" + cfg.appPackageName
                + "&appBundleId=" + cfg.appPackageName + "&appQQConnectId=" + cfg.appQQConnectId + "";
        // Channel type 2 selects the QQ mini program identifier; any other value selects the
        // WeChat one.
        String userName = (2 == gameCfg.pChannelType) ? "YOUR_QQ_MINI_PROGRAM_APP_ID" : "YOUR_WX_MINI_PROGRAM_USER_NAME"; //小程序appid
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gameLauncherListener != null) {
                    // The channel type is passed as the jump type and 0 as the mini program type.
                    gameLauncherListener.onJumpToMiniProgram(gameCfg.pChannelType, userName, 0, path);
                }
            }
        });
    }

    private void reportError(GmCgError err) {
        // err is dereferenced for its detail message, so callers must not pass null.
        CGLog.i("CGPlayAllocatorImpl internalWhenErrorHappen: " + err.getDetailErrorMsg());
        // Posting means listener error callbacks from this path always run on the main thread,
        // after the current callback returns.
        mainHandler.post(() -> notifyListenerError(err));
    }
}
