/*
 * Shows a periodically refreshed tip about queue time on alternative lines and lets the user
 * switch to another line while waiting. The host calls setActivity, then showLoop with a
 * CloudEntity and a LoopCallBack; showLoop validates the current regional list and starts the loop
 * Runnable. Each round requests queue info for the lines to poll, adjusts the user's own line with
 * their last queue position, and either shows a member promotion or the queue time of the first
 * sorted entry. Tapping the view opens RegionalChooseDialog; a confirmed choice is saved, pending
 * preparation is cleared, and ZennoRioPrepareActivity is restarted with the updated entity.
 */
package com.torrera.yuanshenmap.zennorio.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.google.gson.Gson;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog;
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioQueueDialog;
import com.torrera.yuanshenmap.zennorio.entity.RegionalEntity;
import com.torrera.yuanshenmap.zennorio.entity.RegionalResultEntity;
import com.torrera.yuanshenmap.zennorio.entity.VipInfo;
import com.torrera.yuanshenmap.zennorio.helper.CloudQueueInfoHelper;
import com.torrera.yuanshenmap.zennorio.helper.UserInfoManager;
import com.torrera.yuanshenmap.zennorio.prepare.ZennoRioPrepareActivity;
import com.torrera.yuanshenmap.zennorio.prepare.PrepareHandler;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalCheck;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalChooseDialog;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RestartActivity;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.yuanshenmap.dialog.BaseCustomViewGroup;
import com.torrera.yuanshenmap.utils.AppUtils;
import com.torrera.yuanshenmap.utils.ResUtils;
import com.ixvozo.kwgame.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom view group whose polling runs on its own message queue via post and removeCallbacks, so
 * onDestroy must be called to stop the animator and the pending refresh.
 */
public class RegionLoopView extends BaseCustomViewGroup {

    @BindView(R.id.region_loop_ll)
    LinearLayout regionLoopLl;

    @BindView(R.id.regional_tips_ll)
    LinearLayout tipsLl;

    @BindView(R.id.regional_time_tv)
    TextView regionalTimeTv;

    @BindView(R.id.loop_line_tv)
    TextView currentLineTv;

    @BindView(R.id.change_regional_tv)
    TextView regionalTv;
    /**
     * Seconds between refreshes; every reschedule multiplies it by 1000, giving 30000 ms.
     */
    private final int LOOP_INTERVAL = 30;
    private LoopCallBack callBack;
    private CloudEntity cloudEntity;
    private Activity activity;
    private ValueAnimator valueAnimator;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while the line chooser dialog is open; reset only by the dialog's onDialogHide callback
     * or by setChoosingRegional.
     */
    private boolean isChoosingRegional = false;
    /**
     * Generation counter: each showLoop increments it so responses from earlier rounds can be
     * recognised and dropped.
     */
    private int loopRound = 0;


    public RegionLoopView(Context context) {
        super(context);
    }

    public RegionLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.custom_view_region_loop;
    }

    @Override
    protected void init(View inflate, AttributeSet attributeSet) {

        Drawable gdrawable = ResUtils.getChangeColorDrawable(getContext(), R.mipmap.yunvip_icon_pulldown, R.color.color_131715);
        gdrawable.setBounds(0, 0, gdrawable.getMinimumWidth(), gdrawable.getMinimumHeight());
        regionalTv.setCompoundDrawables(null, null, gdrawable, null);
        regionLoopLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected line for this entity there is nothing to switch from, so only
                // a toast is shown.
                if (!RegionalHelper.getInstance().hasSelected(cloudEntity)) {
                    Toast.makeText(mContext, "线路异常", Toast.LENGTH_LONG).show();
                    return;
                }
                // The dialog receives the current regional result list, and its callbacks reach
                // back into this view's cloudEntity, activity and callBack.
                RegionalChooseDialog dialog = new RegionalChooseDialog((AppCompatActivity) activity, cloudEntity, RegionalHelper.getInstance().getCurrentRegionalResultInfo(), new RegionalChooseDialog.DialogRegionalListener() {
                    @Override
                    public void onChoose(RegionalEntity regionalEntity, RegionalChooseDialog dialog) {
                        // Only UN_VIP and PASS are handled; any other check result leaves the
                        // dialog open and changes nothing.
                        RegionalCheck.CheckResult check = RegionalCheck.check(regionalEntity, cloudEntity);
                        if (check == RegionalCheck.CheckResult.UN_VIP) {
                            AppUtils.openBuyCloudVip(activity);
                            dialog.hideDialog();
                        } else if (check == RegionalCheck.CheckResult.PASS) {
                            // The chosen line may be replaced by a member variant before comparing
                            // and saving, so later steps use finalRegionalEntity rather than the
                            // tapped one.
                            final RegionalEntity finalRegionalEntity = RegionalHelper.getInstance().autoChangeToVipRegionalIfNeed(regionalEntity);

                            // Choosing the line already mapped for this app_id returns immediately
                            // without dismissing the dialog.
                            if (finalRegionalEntity.isSameRegional(RegionalMappingMgr.get().getMapping(cloudEntity.app_id))) return;
                            // During disconnect protection a confirmation dialog is shown first;
                            // only its right button proceeds to finalChoose, the left one just
                            // dismisses it.
                            if (cloudEntity.is_protecting) {
                                final ZennoRioGeneralDialog replaceLineConfirmDialog = ZennoRioGeneralDialog.newInstanceFullScreen(activity, "温馨提示",
                                        "您当前处于断线保护中，可以优先排队\n确认切换其他线路将会丢失保护",
                                        null, "取消", "确认");
                                replaceLineConfirmDialog.setFullScreen();
                                replaceLineConfirmDialog.show();
                                replaceLineConfirmDialog.getLeftTv().setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        replaceLineConfirmDialog.dismiss();
                                    }
                                });
                                replaceLineConfirmDialog.getRightTv().setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        replaceLineConfirmDialog.dismiss();
                                        finalChoose(finalRegionalEntity, dialog);
                                    }
                                });
                            } else {
                                finalChoose(finalRegionalEntity, dialog);
                            }
                        }
                    }

                    // Order matters: the mapping and game_id are saved before preparation is
                    // stopped, so the restarted activity reads the new line from both the store
                    // and the serialized entity.
                    private void finalChoose(RegionalEntity finalRegionalEntity, RegionalChooseDialog dialog) {
                        RegionalMappingMgr.get().save(cloudEntity.app_id, finalRegionalEntity);
                        cloudEntity.game_id = finalRegionalEntity.getId();
                        // Static field, so the new waiting time affects every later queue dialog,
                        // not just this one.
                        ZennoRioQueueDialog.WAITING_TIME = finalRegionalEntity.getWaiting_time();
                        dialog.dismiss();
                        //重新进入流程
                        ZennoRioHelper.getInstance().stopPrepare();
                        PrepareHandler.clearFlag();
                        // KeepService.mService is a static reference that may be null when the
                        // service is not running, hence the check.
                        if (KeepService.mService != null) {
                            KeepService.mService.clear();
                        }
                        // Only ZennoRioPrepareActivity is restarted. In any other host the choice
                        // is saved but the flow does not re-enter.
                        if (activity instanceof ZennoRioPrepareActivity) {
                            Intent intent = ((ZennoRioPrepareActivity) activity).getCurrentIntent();
                            String cloudJson = new Gson().toJson(cloudEntity);
                            RestartActivity.start(activity, intent, cloudJson);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onDialogHide() {
                        isChoosingRegional = false;
                    }

                    @Override
                    public int hasLastQueueNum() {
                        return callBack.getLastPosition();
                    }
                });
                // The flag is raised after show so the host can ask isChoosingRegional while the
                // dialog is up.
                dialog.setNeedFinish(false);
                dialog.show();
                isChoosingRegional = true;
            }
        });
    }

    /**
     * Stores the entity and callback used by every later round; if the regional info fails
     * checkRegionalInfo, showFail is reported and no polling starts.
     */
    public void showLoop(CloudEntity cloudEntity, LoopCallBack callBack) {
        this.cloudEntity = cloudEntity;
        this.callBack = callBack;
        RegionalResultEntity currentRegionalResultInfo = RegionalHelper.getInstance().getCurrentRegionalResultInfo();
        boolean check = checkRegionalInfo(currentRegionalResultInfo, cloudEntity);
        LogUtils.i("currentRegionalResultInfo " + currentRegionalResultInfo + " check " + (check));
        if (!check) {
            callBack.showFail();
            return;
        }
        // Bumping the round and removing any queued run before posting guarantees only one chain
        // of refreshes belongs to the current call.
        loopRound++;
        removeCallbacks(loop);
        post(loop);
    }


    private Runnable loop = new Runnable() {
        @Override
        public void run() {
            // Captures the generation at request time; the async response compares it with
            // loopRound.
            final int round = loopRound;
            List<RegionalEntity> loopList = getLoopList();
            CloudQueueInfoHelper.getInstance().requestQueueInfo(loopList, new CloudQueueInfoHelper.QueueCallBack() {
                @Override
                public void onSuccess(List<RegionalEntity> list) {
                    // A stale response returns without rescheduling, which ends the older chain.
                    if (round != loopRound) return;
                    VipInfo cacheVip = UserInfoManager.getCacheVip();
                    // Member status comes from the cached VipInfo; a missing cache counts as
                    // non-member.
                    boolean isVip = cacheVip != null && cacheVip.isIs_vip();
                    // Resets the colour each round because the non-member branches switch it to
                    // green.
                    regionalTimeTv.setTextColor(getContext().getResources().getColor(R.color.color_3e403f));
                    LogUtils.i("Region loop" + new Gson().toJson(list));
                    // Must run before the branches below so the user's own line carries their real
                    // position instead of the server's queue count.
                    FixList(list);

                    // With no results, polling continues only when enter_type is "1"; otherwise
                    // the loop stops here and the view's visibility is left unchanged.
                    if (list == null || list.size() == 0) {
                        if (!TextUtils.isEmpty(cloudEntity.enter_type) && cloudEntity.enter_type.equals("1")) {
                            setVisibility(View.VISIBLE);
                            showGuiVip("会员专属游戏，将使用快速通道时长游玩");
                            postDelayed(loop, 1000 * LOOP_INTERVAL);
                        }
                        return;
                    }
                    //没有排队位置时不显示，等待下次轮询
                    if (callBack.getLastPosition() == -1) {
                        // The tip stays hidden and polling continues until the host reports a
                        // position.
                        postDelayed(loop, 1000 * LOOP_INTERVAL);
                        return;
                    }
                    //只有一个线路且不是会员时，提示会员线路排队时长
                    if (list.size() == 1 && !isVip) {
                        setVisibility(View.VISIBLE);
                        regionalTimeTv.setTextColor(getContext().getResources().getColor(R.color.color_0aac3c));
                        String msg = "会员线路排队为"+list.get(0).getQueueMinute()+"分钟，马上进入";
                        showGuiVip(msg);
                        postDelayed(loop, 1000 * LOOP_INTERVAL);
                        return;
                    }
                    // Ordering comes from RegionalEntity's own compareTo; whichever entry sorts
                    // first is the one displayed.
                    Collections.sort(list);
                    final RegionalEntity regionalEntity = list.get(0);
                    // Non-members see a promotion with that entry's queue minutes instead of the
                    // line-time tip.
                    if (!isVip) {
                        setVisibility(View.VISIBLE);
                        regionalTimeTv.setTextColor(getContext().getResources().getColor(R.color.color_0aac3c));
                        String msg = "会员线路排队为"+regionalEntity.getQueueMinute()+"分钟，马上进入";
                        showGuiVip(msg);
                        postDelayed(loop, 1000 * LOOP_INTERVAL);
                        return;
                    }
                    // Members get the line-time tip; every branch that displays something
                    // reschedules the next round.
                    setVisibility(View.VISIBLE);
                    showAnim(regionalEntity);
                    postDelayed(loop, 1000 * LOOP_INTERVAL);
                }
            });
        }
    };

    /**
     * Overwrites, in place, the queue number of the entry whose type and id both match the saved
     * mapping with the host's last position; a position of -1 leaves the entry untouched.
     */
    private void FixList(List<RegionalEntity> list) {
        RegionalEntity mapping = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
        LogUtils.i("fixList " + mapping);
        if (mapping == null || list == null) return;
        for (int i = 0; i < list.size(); i++) {
            RegionalEntity regionalEntity = list.get(i);
            if (regionalEntity.getType().equals(mapping.getType()) && regionalEntity.getId().equals(mapping.getId())) {
                if (callBack.getLastPosition() != -1) {
                    regionalEntity.setQueueNum(callBack.getLastPosition());
                }
            }
        }
    }

    /**
     * Splits the current regional list by type: entries of type "0" go into enableList, and only
     * the other entries are returned for polling.
     */
    private List<RegionalEntity> getLoopList() {
        List<RegionalEntity> list = RegionalHelper.getInstance().getCurrentRegionalResultInfo().getList();
        List<RegionalEntity> loopList = new ArrayList<>();
        List<RegionalEntity> enableList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RegionalEntity regionalEntity = list.get(i);
            if (regionalEntity.getType().equals("0")) {
                enableList.add(regionalEntity);
            } else {
                loopList.add(regionalEntity);
            }
        }
        return loopList;
    }


    /**
     * Hides the line label and fades the tips row from 0 to 1 alpha over one second; an empty
     * message falls back to a text with zero minutes.
     */
    private void showGuiVip(String msg) {
        tipsLl.setVisibility(View.INVISIBLE);
        currentLineTv.setVisibility(View.GONE);
        if (TextUtils.isEmpty(msg)) {
            regionalTimeTv.setText("会员线路排队为" + 0 + "分钟，马上进入");
        } else {
            regionalTimeTv.setText(msg);
        }
        //显示
        valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tipsLl.setVisibility(View.VISIBLE);
                float value = (float) animation.getAnimatedValue();
                tipsLl.setAlpha(value);
            }
        });
        valueAnimator.start();
    }

    /**
     * Hides the tips first, so a missing mapping or entity leaves them invisible and skips the
     * fade.
     */
    private void showAnim(final RegionalEntity regionalEntity) {
        tipsLl.setVisibility(View.INVISIBLE);
        RegionalEntity mapping = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
        if (mapping == null || regionalEntity == null) return;
        // When the first entry is the user's own line, the label is shown and the time is computed
        // from the user's last position rather than the whole queue.
        if (regionalEntity.getId().equals(mapping.getId()) && mapping.getType().equals(regionalEntity.getType())) {
            currentLineTv.setVisibility(View.VISIBLE);
            // A zero-minute result is shown as less than one minute instead of a zero value.
            if (regionalEntity.getTargetNumMinute(callBack.getLastPosition()) == 0) {
                regionalTimeTv.setText("" + "最短排队时长约：小于1分钟");
            } else {
                regionalTimeTv.setText("最短排队时长约：" + regionalEntity.getTargetNumMinute(callBack.getLastPosition()) + "分钟");
            }
        } else {
            currentLineTv.setVisibility(View.GONE);
            if (regionalEntity.getQueueMinute() == 0) {
                regionalTimeTv.setText("" + "最短排队时长约：小于1分钟");
            } else {
                regionalTimeTv.setText("最短排队时长约：" + regionalEntity.getQueueMinute() + "分钟");
            }
        }
        //显示
        valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tipsLl.setVisibility(View.VISIBLE);
                float value = (float) animation.getAnimatedValue();
                tipsLl.setAlpha(value);
            }
        });
        valueAnimator.start();
    }

    /**
     * Builds one minute estimate per entry, in list order.
     */
    private List<Integer> getRegionalQueueTime(List<RegionalEntity> list) {
        List<Integer> queueTimeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RegionalEntity regionalEntity = list.get(i);
            //排队人数 * 等待时长 / 30，结果非零时加1
            int queueMin = (int) (regionalEntity.getQueueNum() * 1.0f * regionalEntity.getWaiting_time() / 30f);
            if (queueMin != 0) {
                queueMin++;
            }
            queueTimeList.add(queueMin);
        }
        return queueTimeList;
    }

    /**
     * Cancels the fade and removes the pending refresh; an in-flight request can still call back,
     * but it reschedules only if its round matches.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        removeCallbacks(loop);
    }

    /**
     * A null or empty list fails; a single line fails when there is no mapping or when the mapping
     * is that same line, since there is nothing else to offer; two or more lines pass.
     */
    private boolean checkRegionalInfo(RegionalResultEntity currentRegionalResultInfo, CloudEntity cloudEntity) {
        if (currentRegionalResultInfo == null) return false;
        if (currentRegionalResultInfo.getList() == null) return false;
        if (currentRegionalResultInfo.getList().size() == 0) return false;
        if (currentRegionalResultInfo.getList().size() == 1) {
            RegionalEntity regionalEntity = currentRegionalResultInfo.getList().get(0);
            RegionalEntity mapping = RegionalMappingMgr.get().getMapping(cloudEntity.app_id);
            if (mapping == null) return false;
            if (mapping.getId().equals(regionalEntity.getId()) && mapping.getType().equals(regionalEntity.getType()))
                return false;
        }
        return true;
    }

    /**
     * Implemented by the host; getLastPosition returns -1 while no queue position is known, which
     * the loop treats as not yet ready.
     */
    public interface LoopCallBack {
        void showFail();//显示失败

        int getLastPosition();//最后一次排队位置
    }

    public void setActivity(Activity mActivity) {
        activity = mActivity;
    }

    /**
     * Lets the host tell whether the chooser dialog is currently open.
     */
    public boolean isChoosingRegional() {
        return isChoosingRegional;
    }

    public void setChoosingRegional(boolean choosingRegional) {
        isChoosingRegional = choosingRegional;
    }


}
