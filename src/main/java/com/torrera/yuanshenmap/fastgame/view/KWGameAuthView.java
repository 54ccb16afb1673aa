/*
 * Shows a full-screen overlay panel over a game activity with the player's real-name verification
 * state. Depending on the button pressed, it hides the panel, opens verification pages through
 * AppUtils, or calls KWGameManager.killGame with the stored package. Callers set the package with
 * setRunApkPkg and the listener with setAuthListener, attach the view with addToWindow, and call
 * show with a ban_type code that picks one branch. Every branch fills the same bound title, body,
 * link and button views, so visibility set by one call carries over to the next call on the same
 * instance. A countdown timer and an auth-result request are the only background work, and onClear
 * detaches the view and cancels both.
 */
package com.torrera.yuanshenmap.fastgame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torrera.lib.entity.kwgame.Pop59Entity;
import com.torrera.lib.utils.AppUtils;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.entity.AuthEntity;
import com.torrera.yuanshenmap.fastgame.auth.AuthManager;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber;
import com.torrera.yuanshenmap.retrofit.TransformUtils;
import com.torrera.yuanshenmap.service.ServiceFactory;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.utils.TimeUtil;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.manager.KWGameManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 快玩SDK快速游戏实名View，实名弹出主要入口
 */
public class KWGameAuthView extends BaseCustomViewGroup {
    /**
     * Strategy codes compared against KWGameManager's getKWCre() in showAuth; only CRE_EASY
     * changes behaviour there.
     */
    public static final int CRE_CLOSE = 0;  //关闭
    public static final int CRE_EASY = 1;   //简单
    public static final int CRE_HARD = 2;   //严格

    /**
     * ban_type codes read by show; each value selects one branch, and codes with no branch just
     * remove the view.
     */
    public static final int UN_AUTH = 1; //未认证
    public static final int LESS_18 = 2; //未成年

    public static final int MORE_18 = 100; //18岁以上
    public static final int LESS_18_CAN_PLAY = 101; //可进入

    /**
     * Private code, so only show's REMOVE branch uses it: show a plain message whose single button
     * ends the game.
     */
    private static final int REMOVE = 3;   //提示后退出游戏

    private static final String LINK_TEXT = "实名认证说明与答疑>>";
    public static final int AUTING = 4;//认证中
    public static final int AUTH_FAIL = 5;//认证失败
    public static final int LESS_18_NO_TIME = 10001;//可游玩时间为0
    public static final int NET_ERROR = 10002;//网络异常

    /**
     * Built once in init and reused by every addToWindow call.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private AuthListener listener;
    /**
     * At most one countdown runs: showNextTime cancels the previous one before creating another,
     * and onClear cancels it.
     */
    private CountDownTimer timer;
    /**
     * Holds the auth-result request so onClear can cancel it; clear() is used rather than
     * unsubscribe() so the same container accepts later requests.
     */
    private CompositeSubscription authSubscription = new CompositeSubscription();
    private static final String TO_DAY_FLAG = "to_day_flag";

    public KWGameAuthView(Context context) {
        super(context);
    }

    public KWGameAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWGameAuthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.kw_game_dialog_title_tv)
    TextView titleTv;
    @BindView(R.id.kw_game_dialog_one_tv)
    TextView oneTv;
    @BindView(R.id.kw_game_dialog_link_tv)
    TextView linkTv;
    @BindView(R.id.kw_game_dialog_left_tv)
    TextView leftTv;
    @BindView(R.id.kw_game_dialog_right_tv)
    TextView rightTv;
    @BindView(R.id.kw_game_dialog_tips_tv)
    TextView tipsTv;
    @BindView(R.id.kw_game_dialog_next_time_ll)
    LinearLayout nextTimeLl;
    @BindView(R.id.kw_game_dialog_next_time_left_tv)
    TextView nextTimeLeftTv;
    @BindView(R.id.kw_game_dialog_next_time_right_tv)
    TextView nextTimeRightTv;
    @BindView(R.id.center_line)
    View centerLine;
    @BindView(R.id.auth_content)
    RelativeLayout authContent;

    /**
     * Set by addToWindow; click handlers and the timer read this field, not show's parameter, so
     * addToWindow must run before the user can tap.
     */
    private Activity activity;
    /**
     * Package passed to killGame by the buttons that end the game; it is read at click time.
     */
    private String pkg;

    public boolean isJump() {
        return isJump;
    }

    /**
     * Set to true only when the user skips verification under the easy strategy in showAuth; no
     * code here sets it back to false.
     */
    private boolean isJump = false;


    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_kw_game_auth;
    }

    @Override
    protected void init(View view, AttributeSet attrs) {
        mLayoutParams = createWindowParams();
        // Makes the root view clickable, so taps on the backdrop outside the dialog are consumed
        // and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    private WindowManager.LayoutParams createWindowParams() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A sub-panel window is tied to the activity's own window, which is why addToWindow checks
        // for the decor view's window token before adding it.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        // NOT_FOCUSABLE keeps key focus with the activity window; the window is MATCH_PARENT in
        // both directions, so it still covers the whole screen and takes touches across it.
        params.flags =
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.x = 0;
        params.y = 0;

        return params;
    }


    /**
     * Only the tip is guarded against a null entity. REMOVE and NET_ERROR use msg_pop alone, and
     * the other dialog branches read title and body from pop59Entity.
     */
    public void show(final Activity activity, int ban_type, String msg_pop, Pop59Entity pop59Entity) {
        linkTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openKWAuthTips(mContext);
            }
        });
        if (pop59Entity != null) {
            String tip = pop59Entity.getTip();
            if (TextUtils.isEmpty(tip)) {
                tipsTv.setVisibility(View.GONE);
            } else {
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText(tip);
            }
        }

        LogUtils.i("showOnce :" + AuthManager.get().getShowOnce());
        if (ban_type == UN_AUTH) {
            showAuth(ban_type, pop59Entity);
        } else if (ban_type == LESS_18) {
            showLess18(pop59Entity);
        } else if (ban_type == REMOVE) {
            showMsgWithFinish(msg_pop);
            //进入游戏
        } else if (ban_type == LESS_18_CAN_PLAY) {
            // AuthManager's show-once flag lets the can-play notice appear once; after that the
            // flag is true, so later LESS_18_CAN_PLAY calls just remove the view.
            if (AuthManager.get().getShowOnce()) {
                onClear(activity);
            } else {
                showLess18Play(pop59Entity);
                AuthManager.get().setShowOnce(true);
            }
        } else if (ban_type == MORE_18) {
            LogUtils.i("吐司展示:" + listener);
            // Adult users get no dialog: the message goes to the listener as a toast and the
            // overlay is removed at once.
            listener.onShowToast(msg_pop);
            onClear(activity);
        } else if (ban_type == AUTING) {
            showAuthing(pop59Entity);
        } else if (ban_type == LESS_18_NO_TIME) {
            showLess18NoTime(pop59Entity);
        } else if (ban_type == AUTH_FAIL) {
            showAuthFail(pop59Entity);
        } else if (ban_type == NET_ERROR) {
            // An empty or null msg_pop falls back to the built-in network error text.
            if (!TextUtils.isEmpty(msg_pop)) {
                showMsgWithFinish(msg_pop);
            } else {
                showMsgWithFinish("网络异常,请检查重试。 code: 1001");
            }
        } else {
            onClear(activity);
        }
    }

    /**
     * Both buttons end the game: "暂不认证" removes the overlay first, and "马上认证" opens the ID card
     * page first.
     */
    private void showAuthFail(final Pop59Entity pop59Entity) {
        nextTimeLl.setVisibility(GONE);
        titleTv.setText(pop59Entity.getTitle());
        oneTv.setText(pop59Entity.getBody());
        leftTv.setText("暂不认证");
        rightTv.setText("马上认证");
        linkTv.setText(LINK_TEXT);
        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                onClear(activity);

                KWGameManager.getInstance().killGame(pkg);
            }
        });
        linkTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openKWAuthTips(mContext);
            }
        });
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openKWIDCard(mContext);

                KWGameManager.getInstance().killGame(pkg);
            }
        });
    }

    private void showAuthing(Pop59Entity pop59Entity) {
        nextTimeLl.setVisibility(GONE);
        titleTv.setText(pop59Entity.getTitle());
        oneTv.setText(pop59Entity.getBody());
        linkTv.setText(LINK_TEXT);

        leftTv.setText("关闭");
        rightTv.setText("获取实名认证结果");
        // The panel stays up while the request runs; getAuthResult removes it only on success.
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthResult();
            }
        });
        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClear(activity);

                KWGameManager.getInstance().killGame(pkg);
            }
        });
    }

    /**
     * The single remaining button ends the game without calling onClear first.
     */
    private void showLess18NoTime(Pop59Entity pop59Entity) {
        titleTv.setText(pop59Entity.getTitle());
        oneTv.setText(pop59Entity.getBody());
        linkTv.setVisibility(GONE);
        leftTv.setText("我知道了");
        rightTv.setVisibility(GONE);
        centerLine.setVisibility(GONE);
        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KWGameManager.getInstance().killGame(pkg);
            }
        });
    }

    /**
     * Splits tip2 at the full-width colon, e.g. "下次游玩时间：20:00" gives left "下次游玩时间：" and right
     * "20:00". With no colon, split[1] throws, and the catch puts the whole tip2 on the left. The
     * right text is replaced on each tick anyway while a countdown runs.
     */
    private void showNextTime(Pop59Entity pop59Entity) {
        nextTimeLl.setVisibility(VISIBLE);
        String tip2 = pop59Entity.getTip2();
        try {
            String[] split = tip2.split("：");
            nextTimeLeftTv.setText(split[0] + "：");
            nextTimeRightTv.setText(split[1]);
        } catch (Exception e) {
            nextTimeLeftTv.setText(tip2);
        }
        //下次游玩时间
        long ts_gap = pop59Entity.getTs_gap();
        if (ts_gap > 0) {
            if (timer != null) {
                timer.cancel();
            }
            // ts_gap is in seconds: 90 gives a 90000 ms countdown ticking about once a second. A
            // tick at 89000 ms passes 89 seconds to TimeUtil, whose result is read as hour, minute
            // and second. Zero parts are skipped, so 0, 1 and 29 show as "1分钟29秒".
            timer = new CountDownTimer(ts_gap * 1000, 998) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtils.i(TAG, "millisUntilFinished:" + millisUntilFinished);
                    long[] time = TimeUtil.formatHourAndMinute(millisUntilFinished / 1000);
                    long hour = time[0];
                    long minute = time[1];
                    long second = time[2];
                    StringBuilder timeText = new StringBuilder();
                    if (hour > 0) {
                        timeText.append(hour + "小时");
                    }
                    if (minute > 0) {
                        timeText.append(minute + "分钟");
                    }
                    if (second > 0) {
                        timeText.append(second + "秒");
                    }
                    nextTimeRightTv.setText(timeText.toString());
                }

                @Override
                public void onFinish() {
                    // When the wait ends, the overlay is removed and the listener is asked to run
                    // the check again.
                    onClear(activity);
                    //请求再次校验
                    listener.tryAgainRequest();
                }
            }.start();
        }
    }

    /**
     * Single "继续游戏" button; it only removes the overlay, so the game keeps running.
     */
    private void showLess18Play(Pop59Entity pop59Entity) {
        titleTv.setText(pop59Entity.getTitle());
        oneTv.setText(pop59Entity.getBody());
        leftTv.setVisibility(GONE);
        centerLine.setVisibility(GONE);
        rightTv.setText("继续游戏");
        linkTv.setText(LINK_TEXT);

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClear(activity);
            }
        });
        linkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openKWAuthTips(mContext);
            }
        });
    }

    /**
     * The title is not set here, so it keeps whatever text the layout or an earlier call left.
     */
    private void showMsgWithFinish(String msg_pop) {
        leftTv.setVisibility(GONE);
        centerLine.setVisibility(GONE);
        linkTv.setVisibility(GONE);
        rightTv.setText("我知道了");
        oneTv.setText(msg_pop);
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KWGameManager.getInstance().killGame(pkg);
            }
        });
    }

    private void showLess18(Pop59Entity pop59Entity) {
        titleTv.setText(pop59Entity.getTitle());
        oneTv.setText(pop59Entity.getBody());
        linkTv.setText(LINK_TEXT);
        showNextTime(pop59Entity);

        // full_info_btn picks between two buttons (finish ID info, or acknowledge) and a single
        // acknowledge button; every button path ends the game.
        boolean full_info_btn = pop59Entity.isFull_info_btn();
        if (full_info_btn) {
            rightTv.setVisibility(VISIBLE);
            leftTv.setVisibility(VISIBLE);
            rightTv.setText("完善实名信息");
            leftTv.setText("我知道了");
            leftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KWGameManager.getInstance().killGame(pkg);
                }
            });
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openKWIDCard(mContext);
                    KWGameManager.getInstance().killGame(pkg);

                }
            });

        } else {
            leftTv.setVisibility(GONE);
            centerLine.setVisibility(GONE);
            rightTv.setText("我知道了");
            rightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KWGameManager.getInstance().killGame(pkg);
                }
            });
        }
    }

    /**
     * auth_type is not read here. All four views are made visible again because an earlier branch
     * on this instance may have hidden them. Any exception, e.g. from a null entity or user
     * server, is printed, leaving the dialog partly filled.
     */
    private void showAuth(int auth_type, final Pop59Entity msg_pop) {
        try {
            nextTimeLl.setVisibility(GONE);
            leftTv.setVisibility(VISIBLE);
            rightTv.setVisibility(VISIBLE);
            linkTv.setVisibility(VISIBLE);
            centerLine.setVisibility(VISIBLE);
            int kwCre = KWGameManager.getInstance().getGameUserServer().getKWCre();
            final boolean isEasyStrategy = kwCre == CRE_EASY;
            LogUtils.i("实名策略:" + isEasyStrategy);
            titleTv.setText(msg_pop.getTitle());
            oneTv.setText(msg_pop.getBody());
            leftTv.setText("暂不认证");
            rightTv.setText("马上认证");
            linkTv.setText(LINK_TEXT);

            leftTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Easy strategy lets the user skip verification and keep playing; any other
                    // strategy value ends the game.
                    if (isEasyStrategy) {
                        onClear(activity);
                        isJump = true;
                    } else {
                        KWGameManager.getInstance().killGame(pkg);
                    }
                }
            });
            linkTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openKWAuthTips(mContext);
                }
            });
            rightTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openKWIDCard(mContext);

                    KWGameManager.getInstance().killGame(pkg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRunApkPkg(String runApkPkg) {
        this.pkg = runApkPkg;
    }

    /**
     * If the view is already attached, it is removed first so the add below does not fail for a
     * view that already has a parent. It is not added while the activity is finishing or before
     * its decor view has a window token, since the sub-panel needs that parent window.
     */
    public void addToWindow(Activity activity) {
        this.activity = activity;
        try {
            WindowManager windowManager = activity.getWindowManager();
            try {
                if (getParent() != null) {
                    windowManager.removeViewImmediate(this);
                    windowManager.removeView(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (activity.isFinishing()) {
                return;
            }
            if (activity.getWindow().getDecorView().getWindowToken() == null) {
                return;
            }
            setVisibility(View.VISIBLE);

            windowManager.addView(this, mLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null activity makes getWindowManager throw inside the inner try. That exception is caught,
     * so the timer and pending request are still cancelled below.
     */
    public void onClear(Activity activity) {
        try {
            if (activity != null) {
                activity.isFinishing();
            }
            try {
                WindowManager windowManager = activity.getWindowManager();
                if (windowManager != null && getParent() != null) {
                    windowManager.removeViewImmediate(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timer != null) {
            timer.cancel();
        }
        authSubscription.clear();
    }

    /**
     * True only when the text stored under TO_DAY_FLAG equals today's date in yyyy-MM-dd format.
     */
    private boolean isToDayShow() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String toDayDate = simpleDateFormat.format(new Date()).toString();
        String flag = SPUtil.getString(TO_DAY_FLAG, "");
        //有记录，且为当天
        return flag.equals(toDayDate);
    }

    /**
     * Sends the current user's uid, device, token, type and level to the auth service. On success
     * it hides and removes the overlay and asks the listener to re-run the check; on error it
     * resets AuthManager's toast flag and passes the message to the listener.
     */
    private void getAuthResult() {
        CompositeSubscription subscription = authSubscription;
        try {
            String uid = KWGameManager.getInstance().getGameUserServer().getUid();
            String userToken = KWGameManager.getInstance().getGameUserServer().getUserToken();
            String userType = KWGameManager.getInstance().getGameUserServer().getUserType();
            String level = KWGameManager.getInstance().getGameUserServer().getLevel();
            String device = KWGameManager.getInstance().getGameUserServer().getDevice();
            Subscription subscribe = ServiceFactory.getKwGameService()
                    .getAuth(uid, device, userToken, userType, level)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpCloudResultSubscriber<AuthEntity>() {
                        @Override
                        public void onSuccess(AuthEntity authEntity, BaseCloudResponse<AuthEntity> authEntityBaseCloudResponse) {
                            setVisibility(GONE);
                            onClear(activity);
                            //请求再次校验
                            listener.tryAgainRequest();
                        }

                        @Override
                        public void onError(ApiException e) {
                            AuthManager.get().setShowToast(false);
                            listener.onShowToast(e.getMessage());
                        }

                    });
            // Adding it to authSubscription lets onClear cancel a request still in flight. The
            // onSuccess path calls onClear, so the finished request is cleared too.
            subscription.add(subscribe);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAuthListener(AuthListener authListener) {
        this.listener = authListener;
    }

    /**
     * Callbacks from this view: tryAgainRequest after a countdown ends or an auth result succeeds,
     * and onShowToast for the adult-user message and auth-result errors.
     */
    public interface AuthListener {
        void tryAgainRequest();

        void onShowToast(String msg);
    }
}
