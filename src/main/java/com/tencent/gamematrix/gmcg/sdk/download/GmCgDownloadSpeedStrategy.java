/*
 * Throttles a background download according to cloud-game playback quality. Each GmCgPlayPerfInfo
 * given to updatePerfInfo is posted to the main thread, scored from 1 (good) to 4 (poor) by packet
 * loss and video stutter, and kept in a sliding window of the newest poll-interval samples. When
 * the window is full and either enough samples or enough score has built up, adjustDownloadSpeed
 * sums the window and smooths its trend, then hands the limit from calculateDownloadLimitSpeed to
 * the SpeedListener. init must run first to create the window and seed the limit. pause, resume
 * and onEvent park the live limit at 0 and later restore the saved value.
 */
package com.tencent.gamematrix.gmcg.sdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.config.CGGlbConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 下载限速
 */
public class GmCgDownloadSpeedStrategy {
    private final static String TAG = "GmCgDownloadSpeedStrategy";
    private static GmCgDownloadSpeedStrategy sInstance;
    /**
     * Sum of sample scores added since the last adjustment; shouldAdjust compares it with the poll
     * interval, and onUpdatePerfInfo resets it to 0 when a round fires.
     */
    private double mCurrentScore;
    /**
     * Sliding window of the newest samples, created by init as a FixedSizeList sized to the poll
     * interval. It is null until init runs and is not cleared between rounds, so consecutive
     * windows overlap.
     */
    private List<GmCgPlayPerfInfo> mPerfInfoList;
    /**
     * Samples received since the last adjustment; reset together with mCurrentScore.
     */
    private int mUpdatePrefInfoCount = 0;
    /**
     * 当前下载限速值
     */
    private long mCurrentDownloadLimitSpeed;
    /**
     * 暂停时暂存的限速值，恢复时重新设置
     */
    private long mLastDownloadLimitSpeed = GmCgDownloadSpeedStrategy.DEFAULT_START_SPEED;
    /**
     * Per-sample weight used by shouldAdjust: with the default interval 5, a round is forced early
     * once the score since the last round exceeds 5.0.
     */
    private static final double FULL_WEIGHT = 1.0f;
    private double mSmoothStutter;
    /**
     * Exponentially smoothed window trend; mPrevSmoothStutterTrend keeps the previous round's
     * value for blending in adjustDownloadSpeed.
     */
    private double mSmoothStutterTrend;
    private double mPrevSmoothStutterTrend;
    private double mLastSmoothStutter;
    /**
     * Bridge to the downloader. Every read and write of the live limit goes through it, and each
     * use is null-checked.
     */
    private SpeedListener mListener;
    /**
     * Set by init and cleared by stop; while false, updatePerfInfo drops samples.
     */
    private boolean mIsInit = false;//是否初始化
    /**
     * Set by onEvent on the power-saving event; while true, resume will not restore the saved
     * limit.
     */
    private boolean mNeedPowerSaving = false; //是否需要省电模式
    /**
     * Resolved when the singleton is constructed, which the first getInstance call triggers, so
     * the global app context must be available by then.
     */
    private Context mContext = CGGlbConfig.getAppContext().getApplicationContext();

    /**
     * Optional overrides for the four getters. init sets it to null, so each getter then falls
     * back to its DEFAULT_ constant.
     */
    private DownloadGameBean.McSingleNetConf netConfig;

    /**
     * Main-thread handler: updatePerfInfo posts every sample through it, so onUpdatePerfInfo, the
     * window and the adjustment run on the main thread in posting order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Quality levels for single samples and for whole rounds. The values equal the matching
     * PerfState constants, so computeScore results can be summed and the same levels passed to
     * calculateDownloadLimitSpeed.
     */
    private static final int PERF_GOOD = 1;
    private static final int PERF_NORMAL = 2;
    private static final int PERF_WARMING = 3;
    private static final int PERF_POOR = 4;

    /**
     * Weight of the newest value in both exponential smoothings; the older value keeps 1 - 0.9 =
     * 0.1.
     */
    private double mSmoothFactor = 0.9;
    /**
     * Count of back-to-back rounds in which every sample in the window scored POOR; any other
     * round resets it to 0.
     */
    private int mConsecutivePoor = 0;

    /**
     * 默认限速调节间隔
     */
    public static final int DEFAULT_POLL_INTERVAL = 5;

    /**
     * 默认初始下载限速
     */
    public static final int DEFAULT_START_SPEED = 200 * 1024;

    /**
     * 默认卡顿阈值 毫秒
     */
    public static final int DEFAULT_STUTTER_THRESHOLD = 35;
    /**
     * 默认码率调整系数 2倍
     */
    public static final int DEFAULT_RATE_CHANGE = 2;
    /**
     * 单次限速调节步长
     */
    public static final int SPEED_STEP = 70 * 1024;
    /**
     * Stutter latency bounds used by computeScore: at or below 80 a sample can still be NORMAL,
     * and at or above 200 it is POOR.
     */
    public static final int STUTTER_LATENCY_WARN_LIMIT  = 80;
    public static final int STUTTER_LATENCY_GOOD_LIMIT = 200;

    /**
     * 丢包率良好范围
     */
    public final static double GOOD_LOST_RATE = 0.01;

    /**
     * 丢包率警告范围
     */
    public final static double WARN_LOST_RATE = 0.04;
    /**
     * 丢包率坏的范围
     */
    public final static double BAD_LOST_RATE = 0.09;

    /**
     * Private, so instances come only through InstanceHolder.
     */
    private GmCgDownloadSpeedStrategy() {
    }

    public int[] speedSteps = {0, 20, 50};

    /**
     * Lazy holder: INSTANCE is built when this class is first initialised, which the first
     * getInstance call triggers.
     */
    public static class InstanceHolder {
        public static GmCgDownloadSpeedStrategy INSTANCE = new GmCgDownloadSpeedStrategy();

        private InstanceHolder() {
        }
    }

    public static GmCgDownloadSpeedStrategy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Fires only when the window holds a full poll interval of samples and either that many
     * samples arrived since the last round or their scores sum past interval x 1.0. With interval
     * 5, five GOOD samples sum to 5, which is not above 5, so they fire on the count. Three NORMAL
     * samples sum to 6 and fire on the third sample. Before the first five samples arrive, the
     * size check blocks everything.
     */
    private boolean shouldAdjust() {
        return mPerfInfoList.size() == getPollInterval() && (mUpdatePrefInfoCount % getPollInterval() == 0
                || mCurrentScore > getPollInterval() * FULL_WEIGHT);
    }

    /**
     * Integer division by the default start speed: 409600 gives 2 and 100000 gives 0; an input of
     * 0 short-circuits to 0.
     */
    public int toSpeedUnit(int speed) {
        if (speed == 0) {
            return 0;
        }
        return speed / DEFAULT_START_SPEED;
    }

    /**
     * Only clears the init flag. The live limit, the window and the listener stay as they are, and
     * samples already posted to the handler still run.
     */
    public void stop() {
        mIsInit = false;
    }

    /**
     * Must run before samples are accepted. It arms the flag, drops any net config so defaults
     * apply, seeds the saved limit with the start speed (204800 by default), builds a fresh empty
     * window and pushes that speed to the listener if one is set. mCurrentScore, the sample count,
     * the smoothed trend and mConsecutivePoor carry over from earlier runs.
     */
    public void init() {
        CGLog.i("GmCgDownloadSpeedStrategyinitDownloadStrategy: ");
        mIsInit = true;
        //置空配置，使用默认值
        netConfig = null;

        mLastDownloadLimitSpeed = getStartSpeed();

        mPerfInfoList = new FixedSizeList<>(getPollInterval());
        if (mListener != null) {
            mListener.setDownloadLimitSpeed(mLastDownloadLimitSpeed);
        } else {
            CGLog.i("GmCgDownloadSpeedStrategy,initDownloadStrategy:  no listener");
        }
    }

    /**
     * Saves the listener's live limit and then sets it to 0. A second pause while the limit is
     * already 0 returns early, so the saved value is not overwritten with 0.
     */
    public void pause() {
        CGLog.i("GmCgDownloadSpeedStrategypauseDownloadStrategy lastLimitSpeed= " + mLastDownloadLimitSpeed);
        if (mListener == null) {
            return;
        }
        if (mListener.getDownloadLimitSpeed() == 0L) {
            return;
        }

        mLastDownloadLimitSpeed = mListener.getDownloadLimitSpeed();
        mListener.setDownloadLimitSpeed(0L);
    }

    /**
     * Restores the saved limit only when the live limit is 0 or below, power saving is off and a
     * nonzero value was saved.
     */
    public void resume() {
        CGLog.i("GmCgDownloadSpeedStrategyresumeDownloadStrategy setGameDownloadLimitSpeed= "
                + mLastDownloadLimitSpeed + ", inPowerSavingScene= " + mNeedPowerSaving);
        if (mListener == null) {
            return;
        }
        if (mListener.getDownloadLimitSpeed() <= 0L && !mNeedPowerSaving && mLastDownloadLimitSpeed != 0L) {
            mListener.setDownloadLimitSpeed(mLastDownloadLimitSpeed);
        }
    }

    /**
     * Runs one round over the window. With the default interval 5 the bounds are good 5, warning
     * 15 - 2 = 13 and poor 20. Each sample scores 1 to 4, so the window total lies in 5..20: only
     * five GOOD samples reach the good branch, and only five POOR samples reach the poor branch.
     */
    private void adjustDownloadSpeed() {
        // Rounds are skipped while the saved limit is 0, matching the gate in updatePerfInfo.
        if (mLastDownloadLimitSpeed == 0L) {
            CGLog.i("GmCgDownloadSpeedStrategyadjustDownloadSpeed adjustDownloadSpeed!");
            return;
        }

        int downloadIntervalExtra = getPollInterval() / 2;
        //分界线，大于这个设置限速值最小值
        int downloadGoodScore = getPollInterval() * 1;
        //次坏，大于这个需要逐步降低限速值
        int downloadWarningScore = (getPollInterval() * 3) - downloadIntervalExtra;
        //充分降低
        int downloadPoorScore = (getPollInterval() * 4);

        CGLog.i("GmCgDownloadSpeedStrategy,downloadIntervalExtra = " + downloadIntervalExtra
                + ",downloadGoodScore = " + downloadGoodScore
                + ",downloadWarningScore = " + downloadWarningScore
                + ",downloadPoorScore = " + downloadPoorScore);

        long score = 0;
        long scoreTrend = 0;
        long lastScore = 0;

        int loopScore = 0;

        // lastScore starts at 0 and every score is at least 1, so the first sample adds no
        // difference and the rest telescope. scoreTrend ends up as the newest score minus the
        // oldest: a window of 1,2,3,2,4 gives total 12 and trend 3.
        for (GmCgPlayPerfInfo perfInfo : mPerfInfoList) {
            //一轮分数
            score = computeScore(perfInfo);
            loopScore = (int) (loopScore + score);
            if (lastScore > 0) {
                scoreTrend += score - lastScore;
            }
            lastScore = score;
        }
        // A previous smoothed trend of exactly 0 takes the raw trend unblended. Otherwise the
        // result is 0.9 x raw + 0.1 x previous, so raw 3 after a previous -1 gives 2.6.
        if (mPrevSmoothStutterTrend == 0) {
            mSmoothStutterTrend = scoreTrend;
        } else {
            mSmoothStutterTrend = mSmoothFactor * scoreTrend +
                    (1 - mSmoothFactor) * mPrevSmoothStutterTrend;
        }
        mPrevSmoothStutterTrend = mSmoothStutterTrend;

        // Without a listener, the limit from the previous round is reused and no new limit is
        // pushed.
        long currentDownloadSpeed = 0L;
        if (mListener != null) {
            currentDownloadSpeed = mListener.getCurrentDownloadSpeed();
            mCurrentDownloadLimitSpeed = mListener.getDownloadLimitSpeed();
        }
        CGLog.i("GmCgDownloadSpeedStrategyadjustDownloadSpeed currentDownloadSpeed: "
                + currentDownloadSpeed + ", mCurrentDownloadLimitSpeed: " + mCurrentDownloadLimitSpeed + ", total score: " + loopScore + "\n" + ", mCGStutterLatency: "
                + mCurrentDownloadLimitSpeed + ",scoreTrend: " + scoreTrend + ", mSmoothStutterTrend: " + mSmoothStutterTrend);


        // The good branch raises the limit even when it is at or below the start speed, and it is
        // the only branch that does. There is no upper cap, so repeated good rounds keep
        // multiplying it by the rate change (204800, 409600, 819200).
        if (loopScore <= downloadGoodScore) {
            mConsecutivePoor = 0;
            mCurrentDownloadLimitSpeed = (long) calculateDownloadLimitSpeed(PERF_GOOD,
                    loopScore, mSmoothStutterTrend, downloadWarningScore, downloadPoorScore);
            if (mListener != null) {
                CGLog.i("GmCgDownloadSpeedStrategy,调节下载速度，" + mCurrentDownloadLimitSpeed);
                mListener.setDownloadLimitSpeed(mCurrentDownloadLimitSpeed);
            } else {
                CGLog.i("GmCgDownloadSpeedStrategy,调节下载速度，no listener");
            }
            return;
        }

        // Counts back-to-back all-poor rounds even when no change is made. The first such round
        // goes through WARMING and divides the limit by min(2, 1 + 20/20) = 2; later rounds use
        // POOR and drop it straight to the start speed.
        if (loopScore >= downloadPoorScore) {
            mConsecutivePoor++;
            // At or below the start speed, the non-good branches leave the limit alone, since
            // their results are floored at the start speed anyway.
            if (mCurrentDownloadLimitSpeed > getStartSpeed()) {
                mCurrentDownloadLimitSpeed = (long) calculateDownloadLimitSpeed(mConsecutivePoor == 1 ? PERF_WARMING : PERF_POOR,
                        loopScore, mSmoothStutterTrend, downloadWarningScore, downloadPoorScore);
                if (mListener != null) {
                    CGLog.i("GmCgDownloadSpeedStrategy,直接降到最低值，" + mCurrentDownloadLimitSpeed);
                    mListener.setDownloadLimitSpeed(mCurrentDownloadLimitSpeed);
                } else {
                    CGLog.i("GmCgDownloadSpeedStrategy,直接降到最低值，no listener");
                }
            } else {
                CGLog.i("GmCgDownloadSpeedStrategy,score >= downloadPoorScore");
            }
            return;
        }

        // Totals 6..13 take the trend-driven NORMAL step.
        if (loopScore <= downloadWarningScore) {
            mConsecutivePoor = 0;
            //计算出下次应该降到多少
            if (mCurrentDownloadLimitSpeed > getStartSpeed()) {
                mCurrentDownloadLimitSpeed = (long) calculateDownloadLimitSpeed(PERF_NORMAL,
                        loopScore, mSmoothStutterTrend, downloadWarningScore, downloadPoorScore);
                if (mListener != null) {
                    CGLog.i("GmCgDownloadSpeedStrategy,正常调节1，" + mCurrentDownloadLimitSpeed);
                    mListener.setDownloadLimitSpeed(mCurrentDownloadLimitSpeed);
                } else {
                    CGLog.i("GmCgDownloadSpeedStrategy,正常调节1，no listener");
                }
            } else {
                CGLog.i("GmCgDownloadSpeedStrategy,score <= downloadWarningScore");
            }
            return;
        }

        // Totals 14..19 land here and use WARMING, which divides the limit by a rate that grows
        // with the total.
        mConsecutivePoor = 0;
        //计算出下次应该降到多少
        if (mCurrentDownloadLimitSpeed > getStartSpeed()) {
            mCurrentDownloadLimitSpeed = (long) calculateDownloadLimitSpeed(PERF_WARMING,
                    loopScore, mSmoothStutterTrend, downloadWarningScore, downloadPoorScore);
            if (mListener != null) {
                CGLog.i("GmCgDownloadSpeedStrategy,正常调节2，" + mCurrentDownloadLimitSpeed);
                mListener.setDownloadLimitSpeed(mCurrentDownloadLimitSpeed);
            } else {
                CGLog.i("GmCgDownloadSpeedStrategy,正常调节2，no listener");
            }
        } else {
            CGLog.i("GmCgDownloadSpeedStrategy,score not in range");
        }
    }

    /**
     * 更新性能信息
     *
     * @param perfInfo 性能数据
     */
    private void onUpdatePerfInfo(GmCgPlayPerfInfo perfInfo) {
        // Adding to a full window evicts its oldest sample, so once full the window holds the
        // newest poll-interval samples.
        mPerfInfoList.add(perfInfo);
        mCurrentScore += computeScore(perfInfo);
        mUpdatePrefInfoCount++;

        CGLog.d("GmCgDownloadSpeedStrategyonUpdatePerfInfo, mUpdatePrefInfoCount=" + mUpdatePrefInfoCount
                + ", mCurrentScore=" + mCurrentScore + ", perfInfo: " + perfInfo);

        // Counters are cleared before the round, so the next trigger counts only samples that
        // arrive afterwards; the window itself is kept.
        if (shouldAdjust()) {
            // 重置计数和分数
            mUpdatePrefInfoCount = 0;
            mCurrentScore = 0;
            adjustDownloadSpeed();
        }
    }

    /**
     * 更新性能信息
     *
     * @param perfInfo 性能数据
     */
    public void updatePerfInfo(GmCgPlayPerfInfo perfInfo) {
        // Samples are only logged and then dropped before init, after stop, or while the saved
        // limit is 0.
        if (mLastDownloadLimitSpeed == 0 || !mIsInit) {
            CGLog.d("GmCgDownloadSpeedStrategyperfInfo: " + perfInfo);
            CGLog.i("GmCgDownloadSpeedStrategynot need update download speed, mIsInit: " + mIsInit);
            return;
        }

        if (mHandler != null) {
            // Scoring and adjusting are deferred to the main thread, and the sample object is read
            // only when the post runs.
            mHandler.post(() -> onUpdatePerfInfo(perfInfo));
        }
    }

    /**
     * Checks run worst first. Loss >= 0.09 or stutter >= 200 is POOR; loss <= 0.01 with stutter <=
     * the threshold (35) is GOOD; loss <= 0.04 with stutter <= 80 is NORMAL; anything else is
     * WARMING. For example, loss 0.02 with stutter 50 scores NORMAL, while loss 0.05 with stutter
     * 50 scores WARMING.
     */
    private long computeScore(GmCgPlayPerfInfo perfInfo) {
        if (perfInfo.pLostRateNet >= BAD_LOST_RATE || perfInfo.pVideoStutterLatency >= STUTTER_LATENCY_GOOD_LIMIT) {
            return PERF_POOR; // 性能差
        }
        if (perfInfo.pLostRateNet <= GOOD_LOST_RATE && perfInfo.pVideoStutterLatency <= getStutterThreshold()) {
            return PERF_GOOD; // 性能好
        }
        if (perfInfo.pLostRateNet <= WARN_LOST_RATE && perfInfo.pVideoStutterLatency <= STUTTER_LATENCY_WARN_LIMIT) {
            return PERF_NORMAL; // 性能中等
        }
        return PERF_WARMING;
    }

    /**
     * 计算新的下载限制速度。
     *
     * @param zennoRioPerfState  当前的云游戏性能状态。
     * @param stutterLatencyAverage 本轮总分数。
     * @param smoothScoreTrend 平滑性能趋势。
     * @param downloadWarningScore 下载警告分数阈值。
     * @param downloadPoorScore 下载差评分数阈值。
     * @return 返回计算出的新下载限制速度。
     */
    private long calculateDownloadLimitSpeed(@PerfState int zennoRioPerfState, long stutterLatencyAverage,
                                         double smoothScoreTrend, int downloadWarningScore, int downloadPoorScore) {
        // 初始化限制速度为当前下载限速
        long limitSpeed = mCurrentDownloadLimitSpeed;
        int speedRange;
        CGLog.i("GmCgDownloadSpeedStrategycalculateDownloadLimitSpeed before, limitSpeed: " + limitSpeed);

        switch (zennoRioPerfState) {
            case PERF_GOOD:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.GOOD");
                // GOOD multiplies the limit by the rate change (2 by default), with no cap.
                limitSpeed = limitSpeed * getRateChange();
                CGLog.i("GmCgDownloadSpeedStrategycheckPoint GOOD!");
                break;
            case PERF_NORMAL:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.NORMAL");
                // Rising trend: the step grows with the total as 71680 x (total/13 + 1). A total
                // of 10 gives 71680 x 1.769 = 126818, which is taken off the limit.
                if (Double.compare(smoothScoreTrend, 0) > 0) {
                    //分数趋势上升，性能变差，需要下载降低更多
                    speedRange = (int) (SPEED_STEP * ((double) stutterLatencyAverage / downloadWarningScore + 1));
                    limitSpeed = limitSpeed - speedRange;
                    CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.NORMAL"
                            + " stutterLatencyAverage值越大，说明越卡，需要下载降低更多"
                            + ",speedRange = " + speedRange + ",limitSpeed = " + limitSpeed);
                } else if (Double.compare(smoothScoreTrend, 0) < 0) {
                    //分数趋势下降，云游戏性能更好，下载可以调高
                    speedRange = (int) (SPEED_STEP * (1 + Math.max(0, (double) (downloadPoorScore - stutterLatencyAverage) / downloadWarningScore)));
                    // Falling trend: the step is 71680 x (1 + max(0, (20 - total)/13)), so lower
                    // totals add more. A total of 10 adds 126818, and a total of 20 adds only
                    // 71680.
                    limitSpeed = limitSpeed + speedRange;
                    CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.NORMALstutterLatencyAverage值越小，说明云游戏性能更好，下载可以调高越多 "
                            + ",speedRange = " + speedRange + ",limitSpeed = " + limitSpeed);
                } else {
                    //卡顿值趋势未变化，尽量缓慢调节下载速度
                    speedRange = (int) (SPEED_STEP * 0.1);
                    // A zero trend nudges the limit up by a tenth of a step, 7168.
                    limitSpeed = limitSpeed + speedRange;
                    CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.NORMAL 卡顿值趋势未变化，尽量缓慢调节下载速度 "
                            + ",speedRange = " + speedRange + ",limitSpeed = " + limitSpeed);
                }
                CGLog.i("GmCgDownloadSpeedStrategycheckPoint NORMAL! speedRange= " + speedRange);
                // Whatever the trend, NORMAL never leaves the limit below the start speed.
                limitSpeed = Math.max(limitSpeed, getStartSpeed());
                break;
            case PERF_WARMING:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.WARMING");
                // The divisor is 1 + total/20, capped at the rate change. A total of 16 gives 1.8,
                // so 409600 becomes 227555; a total of 20 gives 2 and halves the limit. The result
                // is floored at the start speed.
                double rate = Math.min(getRateChange(), 1 + ((double) stutterLatencyAverage / (double) downloadPoorScore));
                CGLog.i("GmCgDownloadSpeedStrategycheckPoint WARMING! rate= " + rate);
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.WARMING 根据平均值动态计算调节速度最大值为getSpeedChangeRate的取值 "
                        + ",rate = " + rate + ",limitSpeed = " + limitSpeed);
                limitSpeed = Math.max((int) (limitSpeed / rate), getStartSpeed());
                break;
            case PERF_POOR:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.POOR");
                // POOR resets the limit to the start speed directly.
                limitSpeed = getStartSpeed();
                break;
            // UNKNOWN falls through to default and leaves the current limit unchanged;
            // adjustDownloadSpeed never passes it.
            case PerfState.UNKNOWN:
                CGLog.i("GmCgDownloadSpeedStrategy,McZennoRioPerfState.UNKNOWN");
            default:
                break;
        }

        CGLog.i("GmCgDownloadSpeedStrategycalculateDownloadLimitSpeed after zennoRioPerfState: " + zennoRioPerfState
                + ", score: " + stutterLatencyAverage
                + ", smoothScoreTrend: " + smoothScoreTrend
                + ", limitSpeed: " + limitSpeed);

        return limitSpeed;
    }

    /**
     * Exponential smoothing of one stutter latency, seeded with the stutter threshold while still
     * 0. A first call with 100 gives 0.9 x 100 + 0.1 x 35 = 93.5, and the result is also copied to
     * mLastSmoothStutter.
     */
    private void updateSmoothStutter(long stutterLatency) {
        if (mSmoothStutter == 0) {
            mSmoothStutter = getStutterThreshold();
        }

        mSmoothStutter = mSmoothFactor * stutterLatency + (1 - mSmoothFactor) * mSmoothStutter;
        mLastSmoothStutter = mSmoothStutter;
        CGLog.d("GmCgDownloadSpeedStrategymSmoothStutter: " + mLastSmoothStutter + ", ShutterLatency: " + stutterLatency);
    }

    /**
     * 获取初始值
     *
     * @return 初始值
     */
    public int getStartSpeed() {
        // The config value is in units of 1024 and is scaled here, so 300 gives 307200. A value of
        // 0, or no config, gives DEFAULT_START_SPEED, which is already scaled.
        int start_speed = 0;
        if (netConfig != null) {
            start_speed = netConfig.startSpeed;

        }
        if (start_speed == 0) {
            start_speed = GmCgDownloadSpeedStrategy.DEFAULT_START_SPEED;
        } else {
            start_speed *= 1024;
        }
        return start_speed;
    }

    /**
     * 获取限速间隔
     *
     * @return 限速间隔
     */
    public int getPollInterval() {
        // 0 or no config falls back to 5. This value sizes the window and sets every score bound
        // in adjustDownloadSpeed and shouldAdjust.
        int poll_interval = 0;
        if (netConfig != null) {
            poll_interval = netConfig.pollInterval;
        }
        if (poll_interval == 0) {
            poll_interval = GmCgDownloadSpeedStrategy.DEFAULT_POLL_INTERVAL;
        }
        return poll_interval;
    }

    /**
     * 获取码率调整系数
     *
     * @return 码率调整系数
     */
    public int getRateChange() {
        // Factor applied as a multiplier in GOOD rounds and as the cap on the WARMING divisor; 0
        // or no config gives 2.
        int rate_change = 0;
        if (netConfig != null) {
            rate_change = netConfig.rateChange;
        }
        if (rate_change == 0) {
            rate_change = GmCgDownloadSpeedStrategy.DEFAULT_RATE_CHANGE;
        }
        return rate_change;
    }

    /**
     * 获取卡顿阈值 判断云游卡顿
     *
     * @return 卡顿阈值 单位：毫秒
     */
    public int getStutterThreshold() {
        // Stutter limit for a GOOD sample and the seed of updateSmoothStutter; 0 or no config
        // gives 35.
        int stutter_threshold = 0;
        if (netConfig != null) {
            stutter_threshold = netConfig.stutterThreshold;
        }
        if (stutter_threshold == 0) {
            stutter_threshold = GmCgDownloadSpeedStrategy.DEFAULT_STUTTER_THRESHOLD;
        }
        return stutter_threshold;
    }

    /**
     * Plain data holder for download settings; of its nested types, only McSingleNetConf is
     * referenced by the strategy itself.
     */
    public static class DownloadGameBean {
        public int code;
        public int state;
        /**
         * 下载页面背景地址
         */
        public String downloadBackground;
        /**
         * Same type as the strategy's netConfig field.
         */
        public McSingleNetConf netConf;
        /**
         * 飞影下载配置
         */
        public McFeiyingDownload fyDownloadConf;
        /**
         * 是否覆盖安装已下载的游戏应用
         */
        public int overwriteInstallation;
        /**
         * 云游戏页面下载提示文本
         */
        public String downloadTipText;
        /**
         * 下载提示中是否显示游戏视频
         */
        public int isDisplayVideo;
        public String systemPermissionUrl;
        public int retryInterval;
        /**
         * 重试次数
         */
        public int retryCount;
        /**
         * 最大重试次数
         */
        public int maxRetry;
        public int duration;
        public int progress;
        public List<FirstDownloadTimeConf> firstDownloadTimeConfList;

        public static class McFeiyingDownload {
            /**
             * 发布APK的md5值
             */
            public String apkMd5;
            /**
             * 发布APK的大小，单位：字节
             */
            public int apkSize;
            /**
             * 发布APK的下载地址
             */
            public String apkUrl;
            /**
             * 游戏厂商名称
             */
            public String cpName;
            /**
             * 飞影渠道名
             */
            public String fyChannelName;
            /**
             * 游戏图标
             */
            public String icon;
            /**
             * 游戏名称
             */
            public String appName;
            public String extra;
            /**
             * 版本名称
             */
            public String versionName;
            /**
             * 游戏包名
             */
            public String pkgName;
            /**
             * 下载视频
             */
            public String gameVideoUrl;

            /**
             * appName and extra are not included in this text.
             */
            @Override
            public String toString() {
                return "McFeiyingDownload{" +
                        "apk_md5= " + apkMd5 + '\'' +
                        ", apk_size= " + apkSize + '\'' +
                        ", apk_url= " + apkUrl + '\'' +
                        ", cp_name= " + cpName + '\'' +
                        ", fy_channel_name= " + fyChannelName + '\'' +
                        ", icon= " + icon + '\'' +
                        ", version_name= " + versionName + '\'' +
                        ", pkg_name= " + pkgName + '\'' +
                        ", game_video_url= " + gameVideoUrl +
                        '}';
            }

            /**
             * Converts bytes to mebibytes, so 52428800 gives 50.0.
             */
            public float getApkSizeMb() {
                return apkSize / 1048576.0f;
            }
        }

        /**
         * 网络配置项目对象
         */
        public static class McSingleNetConf {
            /**
             * 卡顿时长（毫秒）阈值，大于此值认为当前1秒卡顿
             */
            public int stutterThreshold;
            /**
             * 网络波动性能调度间隔
             */
            public int pollInterval;
            /**
             * 网络波动性能调度速率变化因子(系数)
             */
            public int rateChange;
            /**
             * 网络波动性能调度 初始下载带宽速率设置
             * 注：准确值 = start_speed * 1024
             */
            public int startSpeed;

            @Override
            public String toString() {
                return "McSingleNetConf{" +
                        "stutter_threshold=" + stutterThreshold +
                        ", poll_interval=" + pollInterval +
                        ", rate_change=" + rateChange +
                        ", start_speed=" + startSpeed +
                        '}';
            }
        }

        /**
         * 时长包
         */
        public static class TimePackage {
            /**
             * 周期
             */
            public int period;
            /**
             * 秒数
             */
            public int seconds;
        }

        /**
         * 首次下载时长礼包配置
         */
        public static class FirstDownloadTimeConf {
            /**
             * 下载阈值
             */
            public int downloadThreshold;
            /**
             * 礼包id
             */
            public int giftTimeOfferId;
            /**
             * 礼包文案
             */
            public String remindAnnounce;
            /**
             * Must be set before toString runs, because toString reads its fields directly.
             */
            public TimePackage timePkg;

            @Override
            public String toString() {
                return "first_download_time_conf= { " +
                        ", download_threshold= " + downloadThreshold + '\'' +
                        ", gift_time_offer_id= " + giftTimeOfferId + '\'' +
                        ", remind_announce= " + remindAnnounce + '\'' +
                        ", time_pkg.period= " + timePkg.period + '\'' +
                        ", time_pkg.second= " + timePkg.seconds + '\'' +
                        '}';
            }
        }

        /**
         * Reads netConf fields directly, so netConf must be non-null here; the retry fields and
         * firstDownloadTimeConfList are not printed.
         */
        @Override
        public String toString() {
            return "DownloadGameBean{" +
                    "download_background= " + downloadBackground + '\'' +
                    ", stutter_threshold= " + netConf.stutterThreshold + '\'' +
                    ", poll_interval= " + netConf.pollInterval + '\'' +
                    ", overwrite_installation=" + overwriteInstallation + '\'' +
                    ", rate_change= " + netConf.rateChange + '\'' +
                    ", start_speed= " + netConf.startSpeed + '\'' +
                    ", download_tip_text= " + downloadTipText + '\'' +
                    ", is_display_video= " + isDisplayVideo + '\'' +
                    ", system_permission_url= " + systemPermissionUrl +
                    ", fy_download_conf= " + fyDownloadConf +
                    '}';
        }

    }


    /**
     * SOURCE retention: the annotation only marks int parameters at compile time and is not kept
     * in class files. Its values match the PERF_ constants, plus UNKNOWN = 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PerfState {
        int POOR = 4;
        int UNKNOWN = 0;
        int GOOD = 1;
        int NORMAL = 2;
        int WARMING = 3;
    }

    /**
     * 云游戏性能数据
     */
    public static class GmMcZennoRioPerfInfo {
        /**
         * 网络时延。单位：ms
         */
        public long cgRtt;
        /**
         * 平均丢包数。单位：个
         */
        public int cgPackageLost;
        /**
         * 云游戏时延指标(平均1秒内卡顿)
         */
        public long cgStutterLatency;
        /**
         * perfdog卡顿指标(实测平均1秒内卡顿)
         */
        public double perfdogStutter = 0.0f;
        /**
         * perfdog卡顿总时长
         */
        public double perfdogJankDuration;
        /**
         * perfdog潜在卡顿时长
         */
        public double perfdogPotentialJankDuration;
        /**
         * 网络平均往返时延 单位：毫秒
         */
        public short roundTripLatency;
        /**
         * 网络丢包率
         */
        public double lostRateNet = 0.0f;
        /**
         * 最终丢包率
         */
        public double lostRateFinal = 0.0f;
        /**
         * 近1分钟卡顿次数
         */
        public int cgStutterCountLast1Min;
        /**
         * 最近10s内卡顿时长
         */
        public double cgFreezeDuringLast10s;
        /**
         * 当前下载速度
         */
        public int downloadSpeed;
        /**
         * 码率
         */
        public long bitRate;
        /**
         * 设置的当前限制下载速度
         */
        public int limitDownloadSpeed;
        /**
         * 可用带宽
         */
        public long totalBandWidth;

        /**
         * Prints all fields of the sample under m-prefixed labels.
         */
        @Override
        public String toString() {
            return "GmMcZennoRioPerfInfo{" +
                    "mCGRtt=" + cgRtt +
                    ", mCGPackageLost=" + cgPackageLost +
                    ", mCGStutterLatency=" + cgStutterLatency +
                    ", mPerfdogStutter=" + perfdogStutter +
                    ", mPerfdogJankDuration=" + perfdogJankDuration +
                    ", mPerfdogPotentialJankDuration=" + perfdogPotentialJankDuration +
                    ", mRoundTripLatency=" + roundTripLatency +
                    ", mLostRateNet=" + lostRateNet +
                    ", mLostRateFinal=" + lostRateFinal +
                    ", mCGStutterCountLast1Min=" + cgStutterCountLast1Min +
                    ", mCGFreezeDuringLast10s=" + cgFreezeDuringLast10s +
                    ", mDownloadSpeed=" + downloadSpeed +
                    ", mBitRate=" + bitRate +
                    ", mLimitDownloadSpeed=" + limitDownloadSpeed +
                    ", mTotalBandWidth=" + totalBandWidth +
                    '}';
        }
    }

    /**
     * 下载限速回调监听
     */
    public interface SpeedListener {
        /**
         * 获取当前下载速度
         *
         * @return 下载速度
         */
        long getCurrentDownloadSpeed();

        /**
         * 设置下载限制速度
         *
         * @param limitSpeed 限制速度
         */
        void setDownloadLimitSpeed(long limitSpeed);

        /**
         * 获取下载限制速度
         *
         * @return 限制速度
         */
        long getDownloadLimitSpeed();
    }

    /**
     * ArrayList that evicts from the front when add(T) would exceed maxSize. Only that
     * single-element overload checks the cap; add(int, T) and addAll do not.
     */
    public static class FixedSizeList<T> extends ArrayList<T> {
        private int maxSize;

        public FixedSizeList(int maxSize) {
            // The cap is also passed as the initial capacity, so the backing array need not grow
            // for a full window.
            super(maxSize);
            this.maxSize = maxSize;
        }

        @Override
        public boolean add(T element) {
            if (size() >= maxSize) {
                // remove(0) shifts the remaining elements, which stays small for a window of
                // poll-interval size.
                remove(0); // 移除最旧的元素
            }
            return super.add(element);
        }
    }

    public void onEvent(String event) {
        // event must be non-null. The "11999" event pauses and sets the power-saving mark. Any
        // other event clears that mark and then calls resume, and does nothing if the mark is not
        // set.
        if (event.equals("11999")) {
            // pause runs first so the live limit is saved. A repeated 11999 event finds the limit
            // already 0 and keeps the earlier saved value.
            pause();
            mNeedPowerSaving = true;//记录暂停记录
        } else {
            if (mNeedPowerSaving) {
                // The mark is cleared before resume because resume declines to restore while it is
                // set.
                mNeedPowerSaving = false;
                resume();
            }
        }
    }

    /**
     * 设置下载限速监听
     */
    public GmCgDownloadSpeedStrategy setSpeedListener(SpeedListener listener) {
        // Returns this for chaining. Set the listener before init so that the start speed is
        // pushed to it.
        mListener = listener;
        return this;
    }
}
