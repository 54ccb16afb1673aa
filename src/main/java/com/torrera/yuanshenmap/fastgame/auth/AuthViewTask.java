/*
 * Runs the anti-addiction check for one activity and shows its result on that activity's window.
 * The constructor posts run() 500 ms later on a main-looper handler. run() attaches a cached
 * result or calls getConfig, which fills user fields from the game user server and subscribes to
 * checkAuth. A successful result is cached and attached. An error attaches a local result with ban
 * type 10002. attach and authAttachActivity pick a toast or the full auth view, post runnables
 * that add the view to the window, and schedule a recheck when time remains. release cancels every
 * posted runnable, clears both views and cancels the request.
 */
package com.torrera.yuanshenmap.fastgame.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.torrera.yuanshenmap.zennorio.entity.KWGameCheckEntity;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.fastgame.view.KWGameAuthView;
import com.torrera.yuanshenmap.fastgame.view.KWGameToastView;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.torrera.yuanshenmap.utils.NetWorkUtils;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.threadpool.provider.GameMainProcessProviderHelper;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class AuthViewTask implements Runnable {

    private Activity activity;
    private KWGameAuthView kwGameAuthView;
    private KWGameToastView kwGameToastView;

    /**
     * A main-looper handler that carries this task, delayAuth, attachRunnable and toastRunnable.
     * release removes all four from it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private String msgPop;
    /**
     * The cached check result. While it is non-null, run() attaches it without a network request.
     * It is set by a successful response or by setEntity and cleared by release.
     */
    private KWGameCheckEntity entity;
    private Context mContext;
    /**
     * Collects each checkAuth subscription so that release can cancel any request still in flight.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * uid, mPackageName, userToken, userType and level are each fetched from the game user server
     * only while empty. After that they are reused for every later request from this task.
     */
    private String uid;
    private String mPackageName;
    private String userToken;
    private String userType;
    private String level;

    public AuthViewTask(Activity activity, Context context) {
        this.activity = activity;
        this.mContext = context;
        handler.postDelayed(this, 500);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setEntity(KWGameCheckEntity entity) {
        this.entity = entity;
    }

    /**
     * Fires after the time-left delay. It drops the current auth view and always requests a fresh
     * result rather than reusing the cached entity.
     */
    private Runnable delayAuth = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            if (kwGameAuthView != null) {
                kwGameAuthView.onClear(activity);
            }
            kwGameAuthView = null;
            getConfig(activity);
        }
    };

    @Override
    public void run() {

        if (activity.isFinishing()) {
            return;
        }

        // While the current auth view reports isJump, reruns do nothing.
        if (kwGameAuthView != null && kwGameAuthView.isJump()) {
            return;
        }

        LogUtils.i("entity:" + entity);
        if (entity != null) {
            attach(entity);
        } else {
            getConfig(activity);
        }
    }

    private void getConfig(Activity context) {
        //请求接口
        kwGameAuthView = null;
        try {

            // Also treats the literal text "null" as missing.
            if (TextUtils.isEmpty(mPackageName) || mPackageName.equals("null")) {
                mPackageName = KWGameManager.getInstance().getGameUserServer().getPkg();
            }

            // When offline, no request is made: a toast is shown and the game for mPackageName is
            // killed.
            if (!NetWorkUtils.isConnected(context)) {
                ToastUtils.show("网络异常，请检查重试");
                KWGameManager.getInstance().killGame(mPackageName);
                return;
            }
            if (TextUtils.isEmpty(uid)) {
                uid = KWGameManager.getInstance().getGameUserServer().getUid();
            }
            if (TextUtils.isEmpty(userToken)) {
                userToken = KWGameManager.getInstance().getGameUserServer().getUserToken();
            }
            if (TextUtils.isEmpty(userType)) {
                userType = KWGameManager.getInstance().getGameUserServer().getUserType();
            }
            if (TextUtils.isEmpty(level)) {
                level = KWGameManager.getInstance().getGameUserServer().getLevel();
            }

            Observable<BaseCloudResponse<KWGameCheckEntity>> observable = ServiceFactory.getKwGameService().checkAuth(uid, mPackageName, userToken, userType, level);
            LogUtils.i("开始请求接口:" + mPackageName + " uid:" + uid + " type:" + userType + " level:" + level + " act class " + context.getClass());
            compositeSubscription.add(
                    observable.compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpCloudResultSubscriber<KWGameCheckEntity>() {
                                @Override
                                public void onSuccess(KWGameCheckEntity kwGameCheckEntity, BaseCloudResponse<KWGameCheckEntity> kwGameCheckEntityBaseCloudResponse) {
                                    LogUtils.i("activity:" + activity.isFinishing() + " gson:" + new Gson().toJson(kwGameCheckEntity));
                                    // A response that arrives after the activity began finishing
                                    // is dropped and not cached.
                                    if (activity.isFinishing()) {
                                        return;
                                    }
                                    // Cached before attach so that a later run() reuses this
                                    // result without asking the server.
                                    entity = kwGameCheckEntity;
                                    attach(kwGameCheckEntity);

                                    //将sid添加到game进程
                                    try {
                                        // The sid is stored for the game process and the user
                                        // server. A failure here is only printed and does not undo
                                        // the attach above.
                                        GameMainProcessProviderHelper.add(mContext, "sid", kwGameCheckEntity.getSid());
                                        KWGameManager.getInstance().getGameUserServer().addSid(kwGameCheckEntity.getSid());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(ApiException e) {

                                    LogUtils.i("error:" + e.getMessage());
                                    // This local entity hides the field of the same name, so the
                                    // error result is not cached and the next run() requests
                                    // again.
                                    KWGameCheckEntity entity = new KWGameCheckEntity();
                                    entity.setBan_type(10002);
                                    attach(entity);

                                }
                            }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void attach(KWGameCheckEntity kwGameCheckEntity) {
        // A value of 2 ends handling: no view is shown and no recheck is scheduled.
        if (kwGameCheckEntity.getIs_game_addiction() == 2) {
            LogUtils.i("配置跳过实名");
            return;
        }

        try {
            KWGameManager.getInstance().getGameUserServer().getNameAuth();
            KWGameManager.getInstance().getGameUserServer().getKWCre();

            LogUtils.i("auth 实体:" + new Gson().toJson(kwGameCheckEntity));
            authAttachActivity(kwGameCheckEntity);

            long timeLeft = kwGameCheckEntity.getTime_left();
            LogUtils.i("time left " + timeLeft);
            // A recheck is scheduled only for a positive time left, and an earlier pending recheck
            // is replaced. For example, time_left 60 gives 60 * 1000 + 10000 = 70000 ms. Zero or a
            // negative value leaves any pending recheck as it is.
            if (timeLeft > 0) {
                msgPop = kwGameCheckEntity.getMsg_pop();
                handler.removeCallbacks(delayAuth);
                handler.postDelayed(delayAuth, timeLeft * 1000 + 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("====e" + e.getMessage());
        }

    }

    private void showToastImpl(String msg) {
        LogUtils.i("onShowToast:" + msg);
        // The toast view is created even when the shared flag below suppresses showing it.
        if (kwGameToastView == null) {
            kwGameToastView = createToastView();
        }

        if (AuthManager.get().isShowToast()) {
            return;
        }

        // show runs before the finishing check. Adding the view to the window is deferred to
        // toastRunnable on the handler.
        kwGameToastView.show(msg);
        if (activity.isFinishing()) {
            return;
        }
        Window win = activity.getWindow();
        if (win != null && win.getDecorView() != null) {
            handler.post(toastRunnable);
        }

    }

    /**
     * Builds a full-screen auth view. Its retry callback reruns getConfig for this activity, and
     * its toast callback routes through showToastImpl.
     */
    private KWGameAuthView createView(Context ctx) {
        KWGameAuthView kwGameAuthView = new KWGameAuthView(ctx);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        kwGameAuthView.setLayoutParams(layoutParams);
        kwGameAuthView.setRunApkPkg(activity.getPackageName());

        kwGameAuthView.setAuthListener(new KWGameAuthView.AuthListener() {
            @Override
            public void tryAgainRequest() {
                getConfig(activity);
            }

            @Override
            public void onShowToast(String msg) {
                showToastImpl(msg);
            }
        });

        return kwGameAuthView;
    }

    private KWGameToastView createToastView() {
        // Built from the context given at construction rather than from the activity.
        KWGameToastView kwGameToastView = new KWGameToastView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        kwGameToastView.setLayoutParams(layoutParams);
        return kwGameToastView;
    }

    private void authAttachActivity(KWGameCheckEntity kwGameCheckEntity) {
        if (kwGameAuthView == null) {
            kwGameAuthView = createView(mContext);
        }

        // With showOnce set and ban type 101, nothing is shown, although the view has already been
        // created.
        if (AuthManager.get().getShowOnce() && kwGameCheckEntity.getBan_type() == 101) {
            return;
        }

        // Ban type 100 gives only a toast. Every other type, including the 10002 error result,
        // shows the auth view, which is then added to the window by a posted runnable.
        if (kwGameCheckEntity.getBan_type() == 100) {
            showToastImpl(kwGameCheckEntity.getMsg_pop());
        } else {
            kwGameAuthView.show(activity, kwGameCheckEntity.getBan_type(), kwGameCheckEntity.getMsg_pop(), kwGameCheckEntity.getPop59());
            Window win = activity.getWindow();
            if (win != null && win.getDecorView() != null) {
                handler.post(attachRunnable);
            }
        }

    }

    private Runnable attachRunnable = new Runnable() {
        public void run() {

            LogUtils.i("attachRunnable");

            // Both checks are repeated at run time because the activity may start finishing, or
            // getConfig may null the view, between the post and this run.
            if (activity.isFinishing()) {
                return;
            }

            if (kwGameAuthView == null) {
                return;
            }

            LogUtils.i("kwGameAuthView addToWindow");

            kwGameAuthView.addToWindow(activity);
        }
    };

    private Runnable toastRunnable = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            // The shared flag is set before the view is added, so from this point every task
            // suppresses its own toasts.
            AuthManager.get().setShowToast(true);
            kwGameToastView.addToWindow(activity);
        }
    };

    public void release() {
        LogUtils.i("release:" + activity.getClass().getName());
        // Entity, callbacks and views are cleared before the subscription is cancelled and set to
        // null.
        entity = null;

        handler.removeCallbacks(attachRunnable);
        handler.removeCallbacks(this);
        handler.removeCallbacks(delayAuth);
        handler.removeCallbacks(toastRunnable);

        if (kwGameAuthView != null) {
            kwGameAuthView.onClear(activity);
        }
        if (kwGameToastView != null) {
            kwGameToastView.onClear(activity);
        }

        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

}
