/*
 * Shows a bottom-sheet dialog while a cloud game waits in a queue. Each call to show draws the
 * queue position, an estimated wait built from the static WAITING_TIME, a spinning progress icon
 * and a marquee of tips parsed from the entity's JSON. The constructor may start a banner request,
 * and its response fills the VIP and fast-pass cards, the promotion line, the region loop view and
 * a horizontal list of recommended games. Game exposure is reported through two chained HTTP
 * posts, throttled per package for five minutes. Most outbound jumps first check overlay and
 * notification permission; otherwise a prompt lets the user go anyway or ask the QueueListener to
 * minimize. State is shared through the mutable CloudEntity and WAITING_TIME, and onDestroy
 * releases the event bus registration, the Rx subscriptions, the animations and the SVGA
 * resources.
 */
package com.torrera.yuanshenmap.zennorio.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.lib.KBVerSupportHelper;
import com.torrera.lib.utils.ImageUtils;
import com.torrera.lib.utils.SPUtils;
import com.torrera.lib.view.recyclerview.BaseRecyclerAdapter;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.entity.ActionEntity;
import com.torrera.yuanshenmap.zennorio.entity.ColumnEntity;
import com.torrera.yuanshenmap.zennorio.entity.GameEntity;
import com.torrera.yuanshenmap.zennorio.entity.QueueBannerEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.UserTimeEntity;
import com.torrera.yuanshenmap.zennorio.event.ZennoRioEvent;
import com.torrera.yuanshenmap.zennorio.helper.UserCloudTimeHelper;
import com.torrera.yuanshenmap.zennorio.helper.UserInfoManager;
import com.torrera.yuanshenmap.zennorio.prepare.ZennoRioPrepareActivity;
import com.torrera.yuanshenmap.zennorio.prepare.PrepareHandler;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalCheck;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RestartActivity;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.zennorio.vibrator.VibratorHelper;
import com.torrera.yuanshenmap.zennorio.view.QueueDialogRootView;
import com.torrera.yuanshenmap.zennorio.view.RegionLoopView;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.Banner;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.listener.OnBannerListener;
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.loader.ImageLoaderInterface;
import com.torrera.yuanshenmap.dialog.BaseBottomDialog;
import com.torrera.yuanshenmap.helper.JumpBridge;
import com.torrera.yuanshenmap.helper.KBActionHelper;
import com.torrera.yuanshenmap.helper.MobclickAgentHelper;
import com.torrera.yuanshenmap.helper.PermissionHelper;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.DeviceUtils;
import com.torrera.yuanshenmap.utils.GameTypeCheckUtil;
import com.torrera.yuanshenmap.utils.LinkUtil;
import com.torrera.yuanshenmap.utils.OKHttpUtils;
import com.torrera.yuanshenmap.utils.ResUtils;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.TimeUtil;
import com.torrera.yuanshenmap.utils.UiUtil;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sunfusheng.marqueeview.MarqueeView;
import com.ixvozo.kwgame.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 云游戏排队 布局
 */
@SuppressLint("SetTextI18n")
public class ZennoRioQueueDialog extends BaseBottomDialog {

    /**
     * 每个排队位置预计等待的秒数 默认3秒
     */
    public static float WAITING_TIME = 3.0F;
    /**
     * show puts WAITING_TIME back to this value when it finds it at 0. With 0, every estimate
     * would be sec 0 and so always 1 minute.
     */
    public static final float DEFAULT_TIME = 3.0F;
    /**
     * These ACTION_* codes go to QueueListener.onScaleDialog to tell the host what caused the
     * minimize. The pack-up button sends ACTION_NULL, the marquee tip prompt sends ACTION_TOPIC,
     * and the other permission prompts send ACTION_OTHER.
     */
    public static final int ACTION_NULL = 0;
    public static final int ACTION_TOPIC = 1;
    public static final int ACTION_OTHER = 2;
    public static final int ACTION_FORM_SCALE = 3;
    /**
     * Preference key read with default true. init writes false the first time it shows the vibrate
     * hint, so the hint appears in only one dialog.
     */
    public static final String FIRST_VIBRATE_TIPS = "first_vibrate_tips";
    /**
     * Preference key that becomes true once the user closes the VIP tips bubble. From then on
     * renderVipView hides the bubble and skips its pop animation.
     */
    private static final String GUI_TIPS = "gui_tips";

    /**
     * Filled by initBanner from the banner response. The surrounding bannerRl is hidden when that
     * list is null or empty.
     */
    @BindView(R.id.queue_banner)
    Banner queueBannerView;
    @BindView(R.id.queue_banner_rl)
    RelativeLayout bannerRl;

    @BindView(R.id.promotion_tip_tv)
    TextView promotionTipsTv;
    @BindView(R.id.bottom_title_tv)
    TextView bottomTitleTv;
    @BindView(R.id.more_tv)
    TextView moreTv;
    @BindView(R.id.game_list_recycler_view)
    RecyclerView gameRecyclerView;
    @BindView(R.id.queue_des_tv)
    TextView queueDesTv;
    @BindView(R.id.queue_position_tv)
    TextView queueTv;
    @BindView(R.id.process_iv)
    ImageView processIv;
    @BindView(R.id.queue_tv)
    TextView queueTitleTv;

    /**
     * The two-card layout (membership card and fast-pass card) is only wired up by
     * initGuideVipWIth42 when the entity has pay time or VIP expiry data.
     */
    @BindView(R.id.cloud_game_buy_vip_cl)
    ConstraintLayout buyVipRl;
    @BindView(R.id.queue_buy_cloud_tv)
    TextView buyCloudTv;
    @BindView(R.id.buy_cloud_vip_tips_arrow)
    ImageView buyCloudVipTipsArrow;
    @BindView(R.id.cloud_my_vip_title_tv)
    TextView myVipTitleTv;
    @BindView(R.id.cloud_vip_expire_time_tv)
    TextView cloudVipExpireTimeTv;

    @BindView(R.id.cloud_fast_pay_cl)
    ConstraintLayout cloudFastPayCl;
    @BindView(R.id.cloud_game_fast_pay_time_tv)
    TextView cloudFastPayTimeTv;
    @BindView(R.id.fast_pass_title_tv)
    TextView fastPassTitleTv;
    /**
     * Bubble above the membership card. renderVipView decides whether it shows, and animTips
     * slides it in.
     */
    @BindView(R.id.open_cloud_vip_tips_ll)
    LinearLayout openCloudVipTipsLL;
    @BindView(R.id.open_cloud_tips_tv)
    TextView openCloudTipsTv;
    @BindView(R.id.open_cloud_close_iv)
    ImageView closeTipsIv;

    @BindView(R.id.ll_speed_up)
    LinearLayout llSpeedUp;
    @BindView(R.id.tv_speed_up)
    TextView tvSpeedUp;

    @BindView(R.id.pick_up_tv)
    TextView packUpTv;

    /**
     * Receives the entity and a callback in showRegionInfoOrVipTips. Its failure callback swaps it
     * for tipsLl.
     */
    @BindView(R.id.region_loop_view)
    RegionLoopView regionLoopView;

    @BindView(R.id.vip_guide_cl)
    ConstraintLayout vipCl;

    @BindView(R.id.vip_guide_rl)
    RelativeLayout vipRl;
    @BindView(R.id.tips_ll)
    RelativeLayout tipsLl;
    @BindView(R.id.vip_guide_tips_title_tv)
    TextView vipGuideTipsTv;
    @BindView(R.id.vip_guide_tips_msg_tv)
    TextView vipGuideTipsMsgTv;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;

    @BindView(R.id.exit_queue_iv)
    ImageView exitIv;
    @BindView(R.id.vibrate_iv)
    ImageView vibrateIv;
    @BindView(R.id.vibrate_tips_tv)
    TextView vibrateTipsTv;
    @BindView(R.id.marquee_view)
    MarqueeView mMarqueeView;
    @BindView(R.id.feed_back_iv)
    ImageView feedBackIv;
    @BindView(R.id.first_buy_tip_tv)
    TextView firstBuyTipTv;

    /**
     * Any touch on this root hides the first-time vibrate hint (see init).
     */
    @BindView(R.id.dialog_root)
    QueueDialogRootView rootView;

    /**
     * Read by almost every method here. Its pay_time, cloud_vip and game_id fields are overwritten
     * in place by the time refresh, the VIP ticker and the regional switch, and show replaces the
     * whole object.
     */
    private CloudEntity cloudEntity;

    /**
     * Created once by showProgress and reused. The dismiss listener cancels it and sets
     * isAnimCancel so the next showProgress restarts it.
     */
    private RotateAnimation mAnimator;
    private ValueAnimator mTipsPopAnim;
    private Intent intent;
    private int total;
    private QueueListener listener;
    /**
     * Handle for the once-per-second VIP countdown. It is kept apart from compositeSubscription so
     * showVipTime can cancel an earlier ticker before starting another.
     */
    private Subscription vipViewRenderSubscription;
    /**
     * Holds the banner request and the time refreshes started from onEvent. onDestroy unsubscribes
     * it and sets it to null.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Host callbacks. onExit fires from the close icon. onTipsClicked fires just before the dialog
     * sends the user to another screen. onScaleDialog carries one of the ACTION_* codes when the
     * dialog is minimized.
     */
    public interface QueueListener{
        void onExit();
        void onTipsClicked();

        void onScaleDialog(int fromAction);
    }
    /**
     * Holds the most recent permission prompt so dismiss can close it along with this dialog.
     * createFloatingTips and the marquee click both overwrite it.
     */
    ZennoRioGeneralDialog gameGeneralDialog;

    /**
     * Only replaces the entity. Nothing is redrawn until show or another render method runs.
     */
    public void setCloudEntity(CloudEntity mCloudEntity){
        cloudEntity = mCloudEntity;
    }
    @SuppressLint("HandlerLeak")
    public ZennoRioQueueDialog(AppCompatActivity activity, int total, CloudEntity mCloudEntity, Intent intent) {
        super(activity);
        this.total = total;
        this.intent = intent;
        cloudEntity = mCloudEntity;

        // Not cancelable, so the back key does not close the queue. It closes through the exit
        // icon, minimizing, a regional switch or a direct dismiss call.
        mDialog.setCancelable(false);
        loadBanner();

        // Registered here and unregistered only in onDestroy, which is what lets onEvent receive
        // ZennoRioEvent.
        EventBus.getDefault().register(this);

        // Each time the window appears it is made immune to outside taps and keeps the screen on
        // while the queue is visible. Any exception from addFlags is swallowed.
        mDialog.setOnShowListener(dialog -> {
            Window window = mDialog.getWindow();
            if (window != null) {
                mDialog.setCanceledOnTouchOutside(false);
                try {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * On REFRESH_TIME, fetches the user's time again, writes pay_time into the shared entity and
     * redraws the fast-pass card. The empty subhead makes showPayTime fall back to its built-in
     * label when no hours remain.
     */
    @Subscribe
    public void onEvent(ZennoRioEvent event) {
        if (event.getAction() == ZennoRioEvent.REFRESH_TIME) {
            UserCloudTimeHelper.getInstance().get(compositeSubscription, cloudEntity, new UserCloudTimeHelper.UserTimeListener() {
                @Override
                public void onTimeGet(UserTimeEntity.Time time) {
                    cloudEntity.pay_time = time.getPay_time();
                    showPayTime("");
                }
            });
        }
    }

    /**
     * The listener is told before the purchase page opens, so the host can react before the user
     * leaves. The same path serves the speed-up row and the membership entries.
     */
    private void onBuyCloudVipClicked() {
        if(listener != null){
            listener.onTipsClicked();
        }
        AppUtils.openBuyCloudVip(mActivity);
        MobclickAgentHelper.onMobEvent("cloudlineup_buyvip");
    }

    /**
     * 云游戏适配的vip信息
     */
    private void initGuideVip(String vipGuide,String vipTitle) {
        // If VIP is not supported, the row is hidden. If it is supported, the row is hidden and
        // the method returns early, without click listeners, when cloud_vip is empty or "1". Only
        // in the remaining case is the row shown and both click targets wired.
        boolean support = KBVerSupportHelper.isSupportVip(mActivity);

        vipGuideTipsTv.setText(vipTitle);
        vipGuideTipsMsgTv.setText(vipGuide);

        if (support) {
            if(TextUtils.isEmpty(cloudEntity.cloud_vip) || cloudEntity.cloud_vip.equals("1")){
                vipRl.setVisibility(View.GONE);
                return;
            }else{
                vipRl.setVisibility(View.VISIBLE);
            }
        } else {
            vipRl.setVisibility(View.GONE);
        }

        vipRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuyCloudVipClicked();
            }
        });
        buyCloudTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuyCloudVipClicked();
            }
        });
    }

    /**
     * Shows the simple VIP row and hides the two-card layout. initGuideVip may still hide the row
     * again based on cloud_vip.
     */
    private void showLowGuideVip(String vipGuide,String vipTitle){
        vipRl.setVisibility(View.VISIBLE);
        vipCl.setVisibility(View.GONE);
        initGuideVip(vipGuide,vipTitle);
    }

    /**
     * Picks the layout. With neither pay_time nor vip_expire_time, or without isSupport1564, the
     * simple row is used. Otherwise the two cards are shown and both their texts and clicks are
     * set.
     */
    private void initGuideVipWIth42(String vipGuide,String vipTitle,String subheadHourCard,String subHeadVip){
        if(TextUtils.isEmpty(cloudEntity.pay_time) && TextUtils.isEmpty(cloudEntity.vip_expire_time)){
            showLowGuideVip(vipGuide, vipTitle);
        }else{
            if(KBVerSupportHelper.isSupport1564(mActivity)){
                vipRl.setVisibility(View.GONE);
                vipCl.setVisibility(View.VISIBLE);
                showVipTime(vipTitle,subHeadVip);
                showPayTime(subheadHourCard);

                buyVipRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBuyCloudVipClicked();
                    }
                });
                cloudFastPayCl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fast-pass click. With no hours (empty or 0) it opens the hour purchase.
                        // With hours, it shows a toast if the app's current regional mapping is
                        // already type "1"; otherwise it asks whether to switch. A non-numeric
                        // pay_time throws from parseLong here.
                        if(TextUtils.isEmpty(cloudEntity.pay_time) || Long.parseLong(cloudEntity.pay_time) == 0){
                            onBuyCloudPayTimeClicked();
                        }else{
                            RegionalEntity cur = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
                            if (cur != null && cur.getType().equals("1")) {
                                ToastUtils.show("当前已处于会员通道排队中~");
                                return;
                            }

                            showChangeFastPassTips();
                        }
                    }
                });
            }else{
                showLowGuideVip(vipGuide, vipTitle);
            }

        }
    }

    /**
     * Draws once right away. If cloud_vip is "1" or an expiry time exists, it also starts a
     * one-second ticker that redraws until the expiry passes. Any earlier ticker is cancelled
     * first, so repeated calls do not stack timers.
     */
    private void showVipTime(String vipTitles, String subheadVip){
        renderVipView(vipTitles,subheadVip);

        if(!TextUtils.isEmpty(cloudEntity.cloud_vip) && (cloudEntity.cloud_vip.equals("1") ||
                (!TextUtils.isEmpty(cloudEntity.vip_expire_time)))){
            if(vipViewRenderSubscription != null){
                vipViewRenderSubscription.unsubscribe();
                vipViewRenderSubscription = null;
            }
            vipViewRenderSubscription = Observable.interval(1, TimeUnit.SECONDS).onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            // vip_expire_time is in seconds and becomes milliseconds here. If
                            // parsing fails the value stays 0, which is before now, so the ticker
                            // marks cloud_vip "0" and stops after its first tick.
                            long vipExpireMills = 0;
                            try {
                                vipExpireMills = Long.parseLong(cloudEntity.vip_expire_time) * 1000;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The redraw runs before the expiry check, so the tick that finds
                            // expiry still draws with the old cloud_vip value. The ticker then
                            // unsubscribes itself.
                            renderVipView(vipTitles,subheadVip);

                            if(vipExpireMills < System.currentTimeMillis()){
                                cloudEntity.cloud_vip = "0";
                                this.unsubscribe();
                            }
                        }
                    });
        }
    }

    /**
     * The non-member branch runs when cloud_vip is empty, or when it is not "1" and
     * vip_expire_time is empty or "0". For example, cloud_vip "0" with expiry "0" gives the
     * purchase prompt, while cloud_vip "0" with a nonzero expiry gives the member view with time
     * left.
     */
    private void renderVipView(String vipTitles, String subheadVip){
        if(TextUtils.isEmpty(cloudEntity.cloud_vip) || !(cloudEntity.cloud_vip.equals("1") ||
                (!TextUtils.isEmpty(cloudEntity.vip_expire_time) && !"0".equals(cloudEntity.vip_expire_time)))){
            myVipTitleTv.setText("开通会员");
            Drawable drawable = ResUtils.getDrawableByRes(mActivity, R.mipmap.yunvip_icon_pop_arrow);
            drawable.setBounds(0, 0, UiUtil.dp2Px(mActivity, 10), UiUtil.dp2Px(mActivity, 10));
            myVipTitleTv.setCompoundDrawables(null, null, drawable, null);
            cloudVipExpireTimeTv.setText(subheadVip);

            openCloudTipsTv.setText(vipTitles);
            closeTipsIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtils.setBoolean(GUI_TIPS, true);
                    openCloudVipTipsLL.setVisibility(View.GONE);
                }
            });
            // 展示过了后不再动画和展示
            boolean isShowTipsDone = SPUtils.getBoolean(GUI_TIPS, false);
            if(!isShowTipsDone){
                openCloudVipTipsLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so one layout pass posts only one delayed
                        // pop.
                        openCloudVipTipsLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mHanlder.postDelayed(tipsPopRunable,1000);
                    }
                });
            }else{
                openCloudVipTipsLL.setVisibility(View.GONE);
            }

        }else{
            String cloudVipExpireTime = cloudEntity.vip_expire_time;
            LogUtils.i("vip_expire_time:" + cloudVipExpireTime);
            // Converts seconds to milliseconds, using 0 when empty. The returned pair supplies the
            // time-left text and whether the arrow icon is shown.
            Pair<Boolean, String> pair = TimeUtil.formatVipTimeLeft((TextUtils.isEmpty(cloudVipExpireTime) ? 0L : Long.parseLong(cloudVipExpireTime)) * 1000);
            cloudVipExpireTimeTv.setText(pair.second);
            buyCloudVipTipsArrow.setVisibility(pair.first ? View.VISIBLE : View.GONE);

            openCloudVipTipsLL.setVisibility(View.GONE);
            myVipTitleTv.setText("我的会员");
            myVipTitleTv.setCompoundDrawables(null,null,null,null);
        }
    }
    /**
     * Main-looper handler for the delayed bubble pop. onDestroy removes the pending runnable.
     */
    private Handler mHanlder = new Handler(Looper.getMainLooper());
    private Runnable tipsPopRunable = new Runnable() {
        @Override
        public void run() {
            animTips();
        }
    };

    /**
     * Animates the bubble's bottom margin from -50dp to -22dp over 400 ms with an overshoot, so it
     * rises and slightly passes its resting place. An INVISIBLE bubble is made visible on the
     * first frame.
     */
    private void animTips() {
        mTipsPopAnim = ValueAnimator.ofInt(-UiUtil.dp2Px(mActivity, 50), -UiUtil.dp2Px(mActivity, 22));
        mTipsPopAnim.setInterpolator(new OvershootInterpolator());
        mTipsPopAnim.setDuration(400);
        mTipsPopAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) openCloudVipTipsLL.getLayoutParams();
                lp.bottomMargin = (int)animation.getAnimatedValue();

                if(openCloudVipTipsLL.getVisibility() == View.INVISIBLE){
                    openCloudVipTipsLL.setVisibility(View.VISIBLE);
                }
                openCloudVipTipsLL.setLayoutParams(lp);
            }
        });
        mTipsPopAnim.start();
    }

    /**
     * Confirmation for switching to the fastest VIP regional. The left button only closes. The
     * right button asks RegionalHelper for a regional and acts on the RegionalCheck result: UN_VIP
     * opens the purchase page, PASS switches, and any other result does nothing.
     */
    private void showChangeFastPassTips(){
        ZennoRioGeneralDialog generalDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mActivity, "温馨提示",
                "是否切换至快速通道", null, "不用了", "确定");
        generalDialog.show();
        generalDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generalDialog.dismiss();
            }
        });
        generalDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generalDialog.dismiss();
                MobclickAgentHelper.onMobEvent("cloudlineup_fastring");
                RegionalHelper.getInstance().chooseLessTimeVipRegional(new RegionalHelper.ChooseLessRegionalListener() {
                    @Override
                    public void onChoose(RegionalEntity vipRegional) {
                        RegionalCheck.CheckResult ret = RegionalCheck.check(vipRegional, cloudEntity);
                        if (ret == RegionalCheck.CheckResult.UN_VIP) {
                            AppUtils.openBuyCloudVip(mActivity);
                        } else if (ret == RegionalCheck.CheckResult.PASS) {
                            RegionalEntity cur = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
                            // Choosing the regional the app is already mapped to only shows a
                            // toast. Any other regional is saved as the mapping, becomes the
                            // entity's game_id, and its waiting time replaces the static
                            // WAITING_TIME used by every later estimate.
                            if (vipRegional.isSameRegional(cur)) {
                                ToastUtils.show("当前已处于会员通道排队中");
                            } else {
                                RegionalMappingMgr.get().save(cloudEntity.app_id, vipRegional);
                                cloudEntity.game_id = vipRegional.getId();
                                WAITING_TIME = vipRegional.getWaiting_time();

                                // Before the host restarts, the running preparation is stopped,
                                // the prepare flag is cleared and the keep-alive service state is
                                // emptied.
                                ZennoRioHelper.getInstance().stopPrepare();
                                PrepareHandler.clearFlag();
                                if(KeepService.mService != null){
                                    KeepService.mService.clear();
                                }

                                // This dialog closes before the activity finishes. Only a
                                // ZennoRioPrepareActivity host is restarted with the serialized
                                // entity.
                                dismiss();
                                if (mActivity instanceof ZennoRioPrepareActivity) {
                                    Intent intent = ((ZennoRioPrepareActivity) mActivity).getCurrentIntent();
                                    // The entity is serialized after game_id was updated, so the
                                    // restarted activity receives the newly chosen regional.
                                    String cloudEntityJson = new Gson().toJson(cloudEntity);
                                    RestartActivity.start(mActivity, intent, cloudEntityJson);
                                    mActivity.finish();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 快速通道时长信息
     */
    private void showPayTime(String subheadHourCard) {
        String payTime = cloudEntity.pay_time;
        if(!TextUtils.isEmpty(payTime) && !payTime.equals("0")){
            long[] timeArray = TimeUtil.formatHourAndMinute(Long.valueOf(payTime));
            cloudFastPayTimeTv.setText("可用时长：" + timeArray[0] + "小时" + timeArray[1] + "分钟");
        }else{
            if(!TextUtils.isEmpty(subheadHourCard)) {
                cloudFastPayTimeTv.setText(subheadHourCard);
            }else{
                cloudFastPayTimeTv.setText("购买会员小时包");// subhead_hour_card
            }
        }
        Drawable drawable = ResUtils.getDrawableByRes(mActivity, R.mipmap.yunvip_icon_pop_arrow);
        drawable.setBounds(0, 0, UiUtil.dp2Px(mActivity, 10), UiUtil.dp2Px(mActivity, 10));
        fastPassTitleTv.setCompoundDrawables(null, null, drawable, null);

        if(TextUtils.isEmpty(payTime) || Long.parseLong(payTime) == 0){
            fastPassTitleTv.setText("快速通道");
        }else {
            fastPassTitleTv.setText("进入快速通道");
        }
    }
    /**
     * Same pattern as onBuyCloudVipClicked, but opens the fast-pass hour purchase and logs no
     * event.
     */
    private void onBuyCloudPayTimeClicked() {
        if(listener != null){
            listener.onTipsClicked();
        }
        AppUtils.openBuyCloudFastPayTime(mActivity);
    }

    @Override
    protected int getStyle() {
        return super.getStyle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cloud_game_queue;
    }


    /**
     * The vibrate hint preference is switched off as soon as the hint is shown, so even a dialog
     * closed right away counts as the one showing.
     */
    @Override
    protected void init() {
        super.init();
        regionLoopView.setActivity(mActivity);

        rootView.setOnTouchCallBack(new QueueDialogRootView.OnTouchCallBack() {
            @Override
            public void onTouch() {
                if(vibrateTipsTv.getVisibility() == View.VISIBLE)
                    vibrateTipsTv.setVisibility(View.GONE);
            }
        });

        // 仅首次显示震动连接提示
        boolean isFirstVibrate = SPUtil.getBoolean(FIRST_VIBRATE_TIPS, true);
        LogUtils.i("isFirsts " + isFirstVibrate);
        if (isFirstVibrate) {
            SPUtil.setBoolean(FIRST_VIBRATE_TIPS, false);
            vibrateTipsTv.setVisibility(View.VISIBLE);
        }else{
            vibrateTipsTv.setVisibility(View.GONE);
        }

        // Feedback opens only when both the overlay and notification checks pass. Otherwise the
        // prompt's left button opens it anyway and the right button asks the host to minimize with
        // ACTION_OTHER.
        feedBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOverlayPermissionEnable = PermissionHelper.requestOverlayPermission(mActivity);
                boolean isNotificationPermissionEnable = PermissionHelper.isNotificationEnabled(mActivity);
                if (isOverlayPermissionEnable && isNotificationPermissionEnable) {
                    if (listener != null) {
                        listener.onTipsClicked();
                    }
                    JumpBridge.openFeedBack(mActivity, "cloud", cloudEntity.app_id);
                } else {
                    createFloatingTips(new FloatingTipsListener() {
                        @Override
                        public void onPass() {
                            JumpBridge.openFeedBack(mActivity, "cloud", cloudEntity.app_id);
                        }

                        @Override
                        public void onRequestFloating() {
                            if (listener != null) {
                                listener.onScaleDialog(ACTION_OTHER);
                            }
                        }
                    });
                }
            }
        });
    }

    private SVGADrawable svgaDrawable;
    private SVGAVideoEntity svgaVideoEntity;
    /**
     * Asset path of the animated background decoded by startSvgaAnim.
     */
    private String getBgAnimalSvga() {
        return "svga/cloud_game_vip_left.svga";
    }
    @BindView(R.id.svga_vip_bg)
    SVGAImageView svgaImageView;

    /**
     * Decodes the asset only once. After the drawable and entity exist, later show calls return
     * early and keep the running animation. Decode errors are ignored.
     */
    private void startSvgaAnim(){
        if(mActivity == null){
            return;
        }

        if(svgaDrawable != null && svgaVideoEntity != null){
            return;
        }

        SVGAParser svgaParser = new SVGAParser(mActivity);
        svgaParser.decodeFromAssets(getBgAnimalSvga(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaVideoEntity = videoItem;
                svgaDrawable = new SVGADrawable(svgaVideoEntity);
                if(svgaDrawable != null && svgaImageView != null){
                    svgaImageView.setImageDrawable(svgaDrawable);
                    svgaImageView.startAnimation();
                }
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    /**
     * Needs the host package installed with versionCode 264 or higher and a non-null entity. For
     * example, at versionCode 263 no request is made, so the VIP cards, banner, promotion line,
     * region view and game list are never filled.
     */
    private void loadBanner() {
        PackageInfo packageInfo = KBVerSupportHelper.getPackageInfo(mActivity,"com.ixvozo.hykb");
        if(packageInfo == null){
            return;
        }
        LogUtils.i("packageInfo:" + packageInfo.versionCode);

        if(cloudEntity == null){
            return;
        }

        if(packageInfo.versionCode >= 264){
            Observable<BaseCloudResponse<QueueBannerEntity>> observable = ServiceFactory.getZennoRioService().getQueueBanner(cloudEntity.level);
            compositeSubscription.add(observable.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpCloudResultSubscriber<QueueBannerEntity>() {
                @Override
                public void onSuccess(QueueBannerEntity queueBannerEntity, BaseCloudResponse<QueueBannerEntity> baseCloudResponse) {
                    // Returns without touching views when the activity is finishing by the time
                    // the response arrives.
                    if(mActivity.isFinishing()){
                        return;
                    }
                    List<ActionEntity> banner = queueBannerEntity.getBanner();
                    LogUtils.i(TAG, "banner:" + (banner == null ? 0 : banner.size()));
                    if(mActivity.isFinishing()){
                        return;
                    }

                    // Promotion text must be set before showRegionInfoOrVipTips, because
                    // showVipTips reads promotionTipsTv's current text to decide its visibility.
                    initGuideVipWIth42(queueBannerEntity.getVip_guide_msg(),queueBannerEntity.getVip_guide_title(),
                            queueBannerEntity.getSubhead_hour_card(),queueBannerEntity.getSubhead_vip());
                    if (banner == null || banner.size() == 0) {
                        bannerRl.setVisibility(View.GONE);
                    } else {
                        bannerRl.setVisibility(View.VISIBLE);
                        initBanner(banner);
                    }
                    showPromotionTip(queueBannerEntity.getPromotion_tip());
                    showRegionInfoOrVipTips();

                    List<GameEntity> games = queueBannerEntity.getGames();
                    if (games == null || games.size() == 0) {
                        bottomLl.setVisibility(View.GONE);
                    } else {
                        bottomLl.setVisibility(View.VISIBLE);
                        ColumnEntity column = queueBannerEntity.getColumn();
                        initBottomTitle(column);
                        initBottomShowData(games);
                    }
                }

                @Override
                public void onError(ApiException e) {

                }
            }));
            return;
        }
    }

    /**
     * The loop view reads lastPosition from show through the callback. If the loop fails, the
     * static tips block takes its place. The queue title and speed label are then refreshed by
     * showVipTips.
     */
    public void showRegionInfoOrVipTips(){
        regionLoopView.showLoop(cloudEntity, new RegionLoopView.LoopCallBack() {
            @Override
            public void showFail() {
                tipsLl.setVisibility(View.VISIBLE);
                regionLoopView.setVisibility(View.GONE);
            }

            @Override
            public int getLastPosition() {
                return lastPosition;
            }
        });

        showVipTips();
    }

    /**
     * Returns false until the loop view is bound.
     */
    public boolean isChoosingRegion(){
        if(regionLoopView != null){
            return regionLoopView.isChoosingRegional();
        }
        return false;
    }

    /**
     * A paytime-card tip from UserInfoManager wins and replaces the promotion line. Otherwise the
     * promotion line appears only when text exists and is_vip is not "1".
     */
    private void showPromotionTip(String promotionTips) {
        LogUtils.i("promotion tips " + promotionTips);
        String paytimeCardTip = UserInfoManager.getPaytimeCardTip();
        if (!TextUtils.isEmpty(paytimeCardTip)) {
            promotionTipsTv.setVisibility(View.GONE);
            firstBuyTipTv.setVisibility(View.VISIBLE);
            firstBuyTipTv.setText(paytimeCardTip);

        } else {
            int isVip = (!TextUtils.isEmpty(cloudEntity.is_vip) && cloudEntity.is_vip.equals("1")) ? 1 : 0;
            if (!TextUtils.isEmpty(promotionTips) && isVip == 0) {
                promotionTipsTv.setText(promotionTips);
                promotionTipsTv.setVisibility(View.VISIBLE);
            } else {
                promotionTipsTv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Tags queueTitleTv with "1" or "0", which show later reads to decide whether the peak-time
     * title may replace it. A null is_vip leaves everything unchanged. Any exception, such as a
     * non-numeric pay_time, is swallowed and ends the update partway.
     */
    private void showVipTips() {
        if(queueTitleTv == null){
            return;
        }
        try {
            if (cloudEntity.is_vip == null) {
                return;
            }
            if (!TextUtils.isEmpty(cloudEntity.is_vip) && cloudEntity.is_vip.equals("1")) {
                // Remaining fast-pass time (pay_time > 0) counts like cloud_vip "1" for choosing
                // the VIP-queue title.
                long fastMils = !TextUtils.isEmpty(cloudEntity.pay_time) ? Long.parseLong(cloudEntity.pay_time) : 0L;
                if ((!TextUtils.isEmpty(cloudEntity.cloud_vip) && cloudEntity.cloud_vip.equals("1")) || fastMils > 0) {
                    queueTitleTv.setTag("1");
                    RegionalEntity cur = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
                    if (cur != null && cur.getType().equals("1")) {
                        queueTitleTv.setText(getVipQueueTips(cur));
                    } else {
                        queueTitleTv.setText(getNormalQueueTips(cur));
                    }
                    isShowVipQueueTips = true;
                } else {
                    queueTitleTv.setTag("0");
                    queueTitleTv.setText(getNormalQueueTips(RegionalMappingMgr.get().getMapping(cloudEntity.app_id)));
                    isShowVipQueueTips = false;
                }

                tvSpeedUp.setText("会员极速排队中");
                tvSpeedUp.setTextSize(10);
                // For is_vip "1" users, the promotion line stays only when cloud_vip is exactly
                // "0", the first-buy tip is not showing and the promotion already has text.
                if ("0".equals(cloudEntity.cloud_vip) && firstBuyTipTv.getVisibility()!= View.VISIBLE && !TextUtils.isEmpty(promotionTipsTv.getText())) {
                    promotionTipsTv.setVisibility(View.VISIBLE);
                } else {
                    promotionTipsTv.setVisibility(View.GONE);
                }
            } else {
                queueTitleTv.setTag("0");
                queueTitleTv.setText(getNormalQueueTips(RegionalMappingMgr.get().getMapping(cloudEntity.app_id)));
                isShowVipQueueTips = false;

                tvSpeedUp.setText("立即加速");
                tvSpeedUp.setTextSize(11);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the regional's own text when present, otherwise the built-in queueing label.
     */
    private String getNormalQueueTips(RegionalEntity regionalEntity) {
        if (regionalEntity != null && !TextUtils.isEmpty(regionalEntity.getTxt_high_image())) {
            return regionalEntity.getTxt_high_image();
        }

        return "排队中";
    }

    /**
     * Regional text is used only for type "1" regionals. Otherwise the built-in VIP-queue label is
     * returned.
     */
    private String getVipQueueTips(RegionalEntity regionalEntity) {
        if (regionalEntity != null && regionalEntity.getType().equals("1")) {
            String txt = regionalEntity.getTxt_high_image();
            if (!TextUtils.isEmpty(txt)) {
                return txt;
            }
        }

        return "会员通道排队中";
    }

    // 底部推荐游戏
    private void initBottomTitle(ColumnEntity columnEntity) {
        if (columnEntity == null) {
            return;
        }
        bottomTitleTv.setText(columnEntity.getColumn_name());
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentHelper.onMobEvent("cloudlineup_recommendgame_more");
                boolean isOverlayPermissionEnable = PermissionHelper.requestOverlayPermission(mActivity);
                boolean isNotificationPermissionEnable = PermissionHelper.isNotificationEnabled(mActivity);
                if (isOverlayPermissionEnable && isNotificationPermissionEnable) {
                    if (listener != null) {
                        listener.onTipsClicked();
                    }
                    KBActionHelper.openAction(columnEntity);
                } else {
                    createFloatingTips(new FloatingTipsListener() {
                        @Override
                        public void onPass() {
                            KBActionHelper.openAction(columnEntity);
                        }

                        @Override
                        public void onRequestFloating() {
                            if (listener != null) {
                                listener.onScaleDialog(ACTION_OTHER);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Exposure is reported before the list is built. The item button passes fromBtn true and the
     * item body passes false; jumpAction uses that flag only for fast-play games.
     */
    private void initBottomShowData(List<GameEntity> games) {
        if (mActivity.isFinishing()) return;
        // 上报曝光
        reportExposure(getReportWxMini(games));

        BottomShowDataAdapter bottomShowDataAdapter = new BottomShowDataAdapter(mActivity, games);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gameRecyclerView.setLayoutManager(linearLayoutManager);
        bottomShowDataAdapter.setonBtnClicked((gameEntity) -> {
            boolean isOverlayPermissionEnable = PermissionHelper.requestOverlayPermission(mActivity);
            boolean isNotificationPermissionEnable = PermissionHelper.isNotificationEnabled(mActivity);
            if (isOverlayPermissionEnable && isNotificationPermissionEnable) {
                if (listener != null) {
                    listener.onTipsClicked();
                }
                jumpAction(gameEntity, true);
            } else {
                createFloatingTips(new FloatingTipsListener() {
                    @Override
                    public void onPass() {
                        jumpAction(gameEntity, true);
                    }

                    @Override
                    public void onRequestFloating() {
                        if (listener != null) {
                            listener.onScaleDialog(ACTION_OTHER);
                        }
                    }
                });
            }
        });
        bottomShowDataAdapter.setItemClickedListener(new BaseRecyclerAdapter.ItemClickedListener<GameEntity>() {
            @Override
            public void onItemClicked(GameEntity gameEntity, View view, int position) {

                MobclickAgentHelper.onMobEvent("cloudlineup_recommendgame_X", position+"");
                boolean isOverlayPermissionEnable = PermissionHelper.requestOverlayPermission(mActivity);
                boolean isNotificationPermissionEnable = PermissionHelper.isNotificationEnabled(mActivity);
                if (isOverlayPermissionEnable && isNotificationPermissionEnable) {
                    if (listener != null) {
                        listener.onTipsClicked();
                    }
                    jumpAction(gameEntity, false);
                } else {
                    createFloatingTips(new FloatingTipsListener() {
                        @Override
                        public void onPass() {
                            jumpAction(gameEntity, false);
                        }

                        @Override
                        public void onRequestFloating() {
                            if (listener != null) {
                                listener.onScaleDialog(ACTION_OTHER);
                            }
                        }
                    });
                }
            }
        });
        gameRecyclerView.setAdapter(bottomShowDataAdapter);
    }

    /**
     * Collects packages of "wx" mini games not reported in the last 5 minutes (1000*60*5 = 300000
     * ms). A game reported 2 minutes ago is skipped, and one reported 6 minutes ago is included.
     * Returns null for empty input and possibly an empty list otherwise.
     */
    private List<String> getReportWxMini(List<GameEntity> games) {
        if (games == null || games.isEmpty()) return null;
        List<String> willReportWxMini = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (GameEntity g : games) {
            GameEntity.DownloadInfo downloadInfo = g.getDownloadInfo();
            if (downloadInfo != null && "wx".equals(downloadInfo.getMiniGameType())) {
                String packag = downloadInfo.getPackag();
                Long lastReportMillis = wxMiniReportMillis.get(packag);
                if (lastReportMillis != null && now - lastReportMillis < (1000 * 60 * 5)) continue;
                willReportWxMini.add(downloadInfo.getPackag());
            }
        }
        return willReportWxMini;
    }

    /**
     * Static, so the five-minute throttle spans dialog instances. It is written from the OkHttp
     * callback thread and read on the main thread. doReport stamps the appID returned by the
     * server, while getReportWxMini looks up the game's package.
     */
    private static final Map<String, Long> wxMiniReportMillis = Collections.synchronizedMap(new HashMap<>());

    /**
     * First request: posts the candidate IDs and reads back appInfoList. Entries missing either
     * appID or recommendID are dropped, and the rest go to doReport. Non-200 responses are closed,
     * and every exception is swallowed.
     */
    private void reportExposure(List<String> wxMini) {
        if (wxMini == null || wxMini.isEmpty()) return;
        try {
            final JSONObject obj = new JSONObject();
            JSONObject head = createHead();
            head.put("sceneID", "200137");
            head.put("cardID", "10216");
            obj.put("head", head);

            JSONObject body = new JSONObject();
            JSONArray appList = new JSONArray();
            for (String w : wxMini) {
                appList.put(w);
            }
            body.put("appIDList", appList);
            obj.put("body", body);
            final String url = "https://xapi.gamebox.example/dlnewwxgame/api/getgameinfolist";
            final String json = obj.toString();
            OKHttpUtils.post(url, RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null && response.code() == 200) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            byte[] bytes = body.bytes();
                            // new String(bytes) decodes with the platform default charset.
                            String json = new String(bytes);
                            try {
                                JSONObject jobj = new JSONObject(json);
                                JSONArray appInfoList = jobj.getJSONArray("appInfoList");
                                int length = appInfoList.length();
                                List<Pair<String, String>> ids = new ArrayList<>();
                                for (int i = 0; i < length; i++) {
                                    JSONObject object = appInfoList.getJSONObject(i);
                                    String appId = object.optString("appID");
                                    String recommendId = object.optString("recommendID");
                                    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(recommendId))continue;
                                    ids.add(new Pair<>(appId, recommendId));
                                }
                                doReport(ids);
                            } catch (Exception ignored) {

                            }
                        }
                    } else if (response != null) {
                        response.close();
                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds one exposure entry per pair and stamps the throttle map with a single timestamp
     * before sending. operateTime is in seconds. The same body goes to two endpoints, and the
     * shared callback closes each response.
     */
    private void doReport(List<Pair<String, String>> ids) throws Exception {
        if (ids == null || ids.isEmpty()) return;
        JSONObject obj = new JSONObject();
        obj.put("head", createHead());

        JSONObject body = new JSONObject();
        JSONArray appList = new JSONArray();

        long now = System.currentTimeMillis();
        for (Pair<String, String> o : ids) {
            JSONObject app = new JSONObject();
            wxMiniReportMillis.put(o.first, now);
            app.put("appID", o.first);
            app.put("operateTime", System.currentTimeMillis() / 1000);
            app.put("recommendID", o.second);
            app.put("exposureType", "1");
            app.put("sceneID", "200137");
            app.put("cardID", "10216");
            appList.put(app);
        }
        body.put("appList", appList);
        obj.put("body", body);

        // Adds an action field by string replacement on the serialized JSON. For example,
        // "head":{"busiAppid":... becomes "head":{"action":"exposure","busiAppid":.... This works
        // because createHead always writes busiAppid.
        String bodyJson = obj.toString().replace("\"busiAppid\"", "\"action\":\"exposure\",\"busiAppid\"");
        okhttp3.Callback cb = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        };
        OKHttpUtils.post("https://xapi.gamebox.example/dlnewwxgame/api/reportexposure", RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bodyJson), cb);
        OKHttpUtils.post("https://xapi.gamebox.example/api/mini_game_report/report_area_data", RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), bodyJson), cb);
    }

    /**
     * Header of device identifiers shared by both requests. JSON errors propagate to the caller's
     * catch.
     */
    private JSONObject createHead() throws Exception {
        JSONObject head = new JSONObject();
        head.put("busiAppid", "YOUR_BUSI_APPID");
        head.put("oaid", DeviceUtils.getOaid());
        head.put("manufacturer", DeviceUtils.getManufacturer());
        head.put("mode", DeviceUtils.getMode());
        head.put("androidId", DeviceUtils.getAndroidId());
        head.put("imei", DeviceUtils.getImei());
        return head;
    }

    /**
     * Chooses the target screen from kb_game_type. Only fast-play games use fromBtn, to call the
     * detail overload with the extra true argument. Unknown types fall through to the plain game
     * detail.
     */
    private void jumpAction(GameEntity gameEntity, boolean fromBtn) {
        String gType = gameEntity.getKb_game_type();
        if (GameTypeCheckUtil.isFastPlayGame(gType)) {
            if (fromBtn) {
                com.torrera.lib.utils.AppUtils.openKBKWGameDetail(mActivity, gameEntity.getGid(), true);
            } else {
                com.torrera.lib.utils.AppUtils.openKBKWGameDetail(mActivity, gameEntity.getGid());
            }
        } else if (GameTypeCheckUtil.isZennoRio(gType)) {
            com.torrera.lib.utils.AppUtils.openKWZennoRioDetail(mActivity, gameEntity.getGid());
        } else if (GameTypeCheckUtil.isMiniGame(gType)) {
            com.torrera.lib.utils.AppUtils.openKBMiniGame(mActivity, buildMiniGameParams(gameEntity));
        } else {
            com.torrera.lib.utils.AppUtils.openKBGameDetail(mActivity, gameEntity.getGid());
        }
    }

    /**
     * Flattens the download info into string params. The three wx fields are URL-encoded with the
     * one-argument URLEncoder.encode, which uses the platform default charset. An exception
     * returns whatever was filled so far, and null data or download info returns an empty map.
     */
    private Map<String, String> buildMiniGameParams(GameEntity data) {
        Map<String, String> params = new HashMap<>();
        if (data == null) return params;
        try {
            GameEntity.DownloadInfo downloadInfo = data.getDownloadInfo();
            if (downloadInfo == null) return params;
            params.put("appid", downloadInfo.getAppid());
            params.put("status", downloadInfo.getStatus());
            params.put("icon", downloadInfo.getIcon());
            params.put("packag", downloadInfo.getPackag());
            params.put("appname", downloadInfo.getAppname());
            params.put("id", downloadInfo.getId());
            params.put("miniType", downloadInfo.getMiniGameType());
            params.put("fitAgeIcon", downloadInfo.getFitAgeIcon());
            params.put("filingNumber", downloadInfo.getFilingNumber());
            params.put("producer", downloadInfo.getProducer());
            params.put("needInternet", downloadInfo.getNeedInternet() + "");
            GameEntity.WxMiniGame wx = downloadInfo.getWxMiniGame();
            if (wx != null) {
                params.put("username", URLEncoder.encode(wx.getUserName()));
                params.put("path", URLEncoder.encode(wx.getPath()));
                params.put("extData", URLEncoder.encode(wx.getExtData()));
            }
        } catch (Exception ignore) {

        }
        return params;
    }


    /**
     * Each page is a full-size RelativeLayout wrapping a center-crop rounded image with 5dp
     * corners. displayImage relies on that structure, taking child 0 as the ImageView and casting
     * the page object to ActionEntity.
     */
    private void initBanner(final List<ActionEntity> banner) {
        queueBannerView.setImages(banner)
                .setViewPagerIsScroll(true)
                .isAutoPlay(true)
                .setIndicatorGravity(7)
                .setBannerStyle(Banner.CIRCLE_INDICATOR)
                .setImageLoader(new ImageLoaderInterface<RelativeLayout>() {
                    @Override
                    public void displayImage(Context context, Object path, RelativeLayout imageView) {
                        ImageView imgView = (ImageView) imageView.getChildAt(0);
                        String iconUrl = ((ActionEntity) path).getIcon();
                        LogUtils.i(TAG, "icon:" + iconUrl);
                        ImageUtils.show(imgView,iconUrl);
                    }

                    @Override
                    public RelativeLayout createImageView(Context context) {
                        RelativeLayout relativeLayout = new RelativeLayout(context);
                        ViewGroup.LayoutParams lpRl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        relativeLayout.setLayoutParams(lpRl);

                        RoundedImageView imageView = new RoundedImageView(context);
                        imageView.setCornerRadius(UiUtil.dp2Px(context,5));// 圆角规则
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageView.setLayoutParams(lp);

                        relativeLayout.addView(imageView);

                        return relativeLayout;
                    }

                    @Override
                    public void displayImage(Context context, Object o, RelativeLayout relativeLayout, int cornor) {

                    }
                }).start();
        queueBannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                MobclickAgentHelper.onMobEvent("cloudlineup_banner_X",position+"");
                boolean isOverlayPermissionEnable = PermissionHelper.requestOverlayPermission(mActivity);
                boolean isNotificationPermissionEnable = PermissionHelper.isNotificationEnabled(mActivity);
                LogUtils.i("b:" + isOverlayPermissionEnable + " notificationEnabled:" + isNotificationPermissionEnable);
                if (isOverlayPermissionEnable && isNotificationPermissionEnable) {
                    if (listener != null) {
                        listener.onTipsClicked();
                    }
                    KBActionHelper.openAction(banner.get(position));
                } else {
                    createFloatingTips(new FloatingTipsListener() {
                        @Override
                        public void onPass() {
                            KBActionHelper.openAction(banner.get(position));
                        }

                        @Override
                        public void onRequestFloating() {
                            if (listener != null) {
                                listener.onScaleDialog(ACTION_OTHER);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Left button: dismiss, then onPass, so the user proceeds without granting permission. Right
     * button: dismiss, then onRequestFloating. The prompt is stored in gameGeneralDialog so
     * dismiss closes it too.
     */
    private void createFloatingTips(FloatingTipsListener listener) {
        String title = "温馨提示";
        gameGeneralDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mActivity, title,
                ResUtils.getString(mActivity, R.string.jump_tips),
                ResUtils.getString(mActivity, R.string.jump_tips_1),
                "暂不设置", "前往设置");
        gameGeneralDialog.getOneTv().setGravity(Gravity.LEFT);
        gameGeneralDialog.show();
        gameGeneralDialog.getLeftTv().setOnClickListener(view -> {
            gameGeneralDialog.dismiss();
            listener.onPass();
        });

        gameGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameGeneralDialog.dismiss();
                listener.onRequestFloating();
            }
        });

    }

    public interface FloatingTipsListener {
        void onPass();

        void onRequestFloating();
    }


    /**
     * Set by showVipTips. When true, show leaves the title alone even for waits over 30 minutes.
     */
    private boolean isShowVipQueueTips = false;
    /**
     * -1 until the first show. After that it holds the latest position, which the loop view reads
     * through getLastPosition.
     */
    private int lastPosition = -1;
    private boolean isAnimCancel = false;
    public void notifyLoopView(){
        showRegionInfoOrVipTips();
    }
    /**
     * Called on each queue update. It stores the entity, then stops if the activity is finishing
     * or the views are unbound. It then refreshes vibrate, position, tips, the WAITING_TIME
     * default, the background animation, the speed label, the estimate, the position span, the
     * spinner, listeners, tips, the dismiss hook, and finally shows the dialog.
     */
    public void show(int position,CloudEntity mCloudEntity) {
        setCloudEntity(mCloudEntity);
        LogUtils.i(" tips  " + tips + " queue " + queueTv);
        String tips = mCloudEntity.tips;
        // Returns without drawing if the activity is finishing or the views are not bound yet; a
        // game without tips queues all the same (startTipsHandler skips empty tips).
        if (mActivity.isFinishing() || queueDesTv == null) return;

        initVibrate();

        lastPosition = position;
        this.tips = tips;

        if(WAITING_TIME == 0.0f){
            WAITING_TIME = DEFAULT_TIME;
        }

        startSvgaAnim();
        if(mCloudEntity != null){
            if(!TextUtils.isEmpty(mCloudEntity.is_vip) && mCloudEntity.is_vip.equals("1")){
                if(tvSpeedUp != null){
                    tvSpeedUp.setText("会员极速排队中");
                    tvSpeedUp.setTextSize(10);
                }
            }else{
                if(tvSpeedUp != null){
                    tvSpeedUp.setText("立即加速");
                    tvSpeedUp.setTextSize(11);
                }
            }
        }

        if (llSpeedUp != null) {
            llSpeedUp.setOnClickListener(view -> {
                // 加速点击
                MobclickAgentHelper.onMobEvent("cloudlineup_speedup");
                onBuyCloudVipClicked();
            });
        }
        // Positions of 10 or less show a fixed almost-your-turn message instead of a time
        // estimate.
        if (position <= 10) {
            queueDesTv.setText("就快到你了哦^_^");
        } else {
            // Minutes are sec / 60 + 1, so any wait rounds up. Position 100 at 3 s gives 300 s and
            // 6 minutes; position 11 gives 33 s and 1 minute.
            int sec = (int) (position * 1.0f * WAITING_TIME);
            Log.i(TAG, "sec:" + sec + "WAITING_TIME: " + WAITING_TIME);
            int min = sec / 60 + 1;
            String str = min + "分钟";

            // For example, position 700 at 3 s gives 2100 s and 36 minutes. That swaps in the
            // peak-time title only when showVipTips last tagged the title "0". Waits of 30 minutes
            // or less redraw the regular title.
            if (min > 30 && !isShowVipQueueTips) {
                Object tag = queueTitleTv.getTag();
                if (tag != null && ((String) tag).equals("0")) {
                    queueTitleTv.setText("高峰期排队中");
                }
            } else {
                showVipTips();
            }
            // The link callback does nothing; the link only colors the minutes text.
            Link link = LinkUtil.getDefaultLink(str, "#23c268", txt -> {
            });
            CharSequence charSequence = LinkBuilder.from(mActivity, "预计排队还需" + str)
                    .addLink(link)
                    .build();

            queueDesTv.setText(charSequence);
        }

        // queueText is a leading character, a space, the digits, a space and a trailing character.
        // The spans run from index 1 to length-1, covering the padded number. Size is 30dp below
        // 10000, 26dp from 10000 to 99999, and 22dp from 100000 up.
        String positionText = " " + position + " ";
        String queueText = "第" + positionText + "位";
        SpannableString positionSpan = new SpannableString(queueText);
        int textSize = 30;
        if (position >= 10000) {
            if (position < 100000) {
                textSize = 26;
            } else {
                textSize = 22;
            }
        }
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);

        positionSpan.setSpan(new StyleSpan(Typeface.BOLD), 1, queueText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        positionSpan.setSpan(sizeSpan, 1, queueText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        positionSpan.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.font_green)), 1, queueText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        queueTv.setText(positionSpan);
        queueTv.setMovementMethod(LinkMovementMethod.getInstance());


        showProgress();

        // onExit is sent before dismissing, so the host sees the exit while the dialog is still
        // open.
        exitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentHelper.onMobEvent("cloudlineup_close");
                if (listener != null) {
                    listener.onExit();
                }
                dismiss();
            }
        });

        packUpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notice dialog gets the listener. Its confirm callback minimizes through
                // scaleQueneDialog and returns null because the callback is a Kotlin function
                // returning Unit.
                ScaleQueneNoticeDIalog.Companion.show(mActivity, listener, () -> {
                    scaleQueneDialog();
                    return null;
                });
            }
        });

        // Pending tip cycles are cleared first. startTipsHandler parses tips only until the
        // marquee has started once, so later tips strings are ignored.
        queueTv.removeCallbacks(tipsRunnable);
        startTipsHandler(this.tips);

        // Cancelling the spinner on dismiss sets isAnimCancel, so the next showProgress starts it
        // again, and the tip cycle is removed.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mAnimator != null) {
                    mAnimator.cancel();
                    isAnimCancel = true;
                }

                queueTv.removeCallbacks(tipsRunnable);
            }
        });

        // Checked again just before showing. Exceptions from show are printed rather than thrown.
        try {
            if (mActivity.isFinishing()) return;
            getDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports ACTION_NULL to the host, then closes the dialog.
     */
    private void scaleQueneDialog() {
        MobclickAgentHelper.onMobEvent("cloudlineup_minimizebutton");
        if (listener != null) {
            listener.onScaleDialog(ACTION_NULL);
        }
        dismiss();
    }


    /**
     * Toggles the "setting_vibrate" preference, which defaults to true. Turning it on vibrates for
     * 1000 ms as confirmation; turning it off does not. The listener is reattached on every show.
     */
    private void initVibrate() {
        showVibrateStatus();

        vibrateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgentHelper.onMobEvent("cloudlineup_vibraconnect");
                boolean enabledVibrate = SPUtil.getBoolean("setting_vibrate", true);
                if (!enabledVibrate) {
                    VibratorHelper.vibrator(mActivity, 1000);
                }

                SPUtil.setBoolean("setting_vibrate", !enabledVibrate);

                showVibrateStatus();
            }
        });
    }

    private void showVibrateStatus() {
        boolean enabledVibrate = SPUtil.getBoolean("setting_vibrate", true);
        if (enabledVibrate) {
            vibrateIv.setImageResource(R.mipmap.yunvip_icon_vibration);
        } else {
            vibrateIv.setImageResource(R.mipmap.yunvip_icon_turnoff);
        }
    }

    /**
     * Also closes any open permission prompt, so it does not outlive the queue dialog.
     */
    @Override
    public void dismiss() {
        if (gameGeneralDialog != null)
            gameGeneralDialog.dismiss();
        super.dismiss();
    }

    /**
     * One full turn about the icon's center every 3000 ms, repeated without end. It is built once,
     * and after that it restarts only when the dismiss listener has cancelled it.
     */
    private void showProgress() {
        if (mAnimator == null) {
            mAnimator = new RotateAnimation(0, 360
                    , Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimator.setFillAfter(true);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setDuration(3000);
            mAnimator.setRepeatCount(Animation.INFINITE);
            processIv.startAnimation(mAnimator);
        } else {
            if (isAnimCancel) {
                processIv.startAnimation(mAnimator);
                isAnimCancel = false;
            }

        }
    }


    /**
     * The tips JSON from the latest show, passed on to startTipsHandler.
     */
    private String tips;
    /**
     * Cursor into mActionEntityList for tipsRunnable. It wraps to 0 when it reaches the list size.
     */
    private int index = 0;

    private List<ActionEntity> mActionEntityList = new ArrayList<>();
    /**
     * Becomes true after the first non-empty tips list starts the marquee, which stops later show
     * calls from parsing and restarting it.
     */
    private boolean isMarqueeStart = false;

    /**
     * Every 3000 ms, tags tipsLl with the next tip, advances the cursor and posts itself again on
     * queueTv. show and the dismiss listener remove it.
     */
    private Runnable tipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (index >= mActionEntityList.size()) {
                index = 0;
            }
            ActionEntity actionEntity = mActionEntityList.get(index);
            tipsLl.setTag(actionEntity);
            Html.fromHtml(actionEntity.getInterface_title());
            index++;

            queueTv.postDelayed(tipsRunnable, 3000);
        }
    };

    //解析tips并滚动
    private void startTipsHandler(String json) {
        if (isMarqueeStart) return;

        if (json != null && !json.equals("")) {
            Type type = new TypeToken<List<ActionEntity>>() {
            }.getType();
            mActionEntityList.clear();
            List<ActionEntity> entityList = new Gson().fromJson(json, type);
            mActionEntityList.addAll(entityList);

            mMarqueeView.startWithList(mActionEntityList);
            mMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    // Clicks with both permissions open the tip and then notify the host.
                    // Otherwise a prompt opens: the left button opens the tip anyway, and the
                    // right button minimizes with ACTION_TOPIC and closes this dialog.
                    if (mActionEntityList.size() == 0) {
                        return;
                    }

                    MobclickAgentHelper.onMobEvent("cloudlineup_tips");
                    boolean isOverlayPermissionEnable = PermissionHelper.requestOverlayPermission(mActivity);
                    boolean isNotificationPermissionEnable = PermissionHelper.isNotificationEnabled(mActivity);
                    if (isOverlayPermissionEnable && isNotificationPermissionEnable) {
                        ActionEntity actionEntity = mActionEntityList.get(position);
                        if (actionEntity == null) return;
                        AppUtils.openKB(actionEntity);

                        if (listener != null) {
                            listener.onTipsClicked();
                        }
                    } else {
                        String title = "温馨提示";
                        gameGeneralDialog = ZennoRioGeneralDialog.newInstance((AppCompatActivity) mActivity, title,
                                ResUtils.getString(mActivity, R.string.jump_tips),
                                ResUtils.getString(mActivity, R.string.jump_tips_1),
                                "暂不设置", "前往设置");
                        gameGeneralDialog.getOneTv().setGravity(Gravity.LEFT);
                        gameGeneralDialog.show();
                        gameGeneralDialog.getLeftTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActionEntity actionEntity = mActionEntityList.get(position);
                                if (actionEntity == null) return;
                                AppUtils.openKB(actionEntity);
                                if (listener != null) {
                                    listener.onTipsClicked();
                                }
                                gameGeneralDialog.dismiss();
                            }
                        });

                        gameGeneralDialog.getRightTv().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                gameGeneralDialog.dismiss();
                                if (listener != null) {
                                    listener.onScaleDialog(ACTION_TOPIC);
                                }
                                dismiss();
                            }
                        });
                    }
                }
            });
            isMarqueeStart = true;
        } else {
            List<ActionEntity> actionEntityList = new ArrayList<>();
            ActionEntity actionEntity = new ActionEntity();
            actionEntity.setInterface_title(mActivity.getResources().getString(R.string.exit_queue_tips));
            actionEntityList.add(actionEntity);
            mMarqueeView.startWithList(actionEntityList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Unregisters from EventBus, unsubscribes and nulls the request group, and cancels the bubble
     * animation and its pending pop. It also tears down the loop view, clears the SVGA view,
     * drawable and entity, and stops the VIP ticker if it is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }


        if(mTipsPopAnim != null){
            mTipsPopAnim.cancel();
        }

        regionLoopView.onDestroy();
        mHanlder.removeCallbacks(tipsPopRunable);

        if(svgaImageView != null){
            svgaImageView.clear();
        }
        if(svgaDrawable != null){
            svgaDrawable.clear();
        }
        if(svgaVideoEntity != null){
            svgaVideoEntity.clear();
        }

        if(vipViewRenderSubscription != null){
            if(!vipViewRenderSubscription.isUnsubscribed()){
                vipViewRenderSubscription.unsubscribe();
            }
            vipViewRenderSubscription = null;
        }
    }

    /**
     * May be null; every direct call in this class checks for null first.
     */
    public void setQueueListener(QueueListener listener) {
        this.listener = listener;
    }
}
