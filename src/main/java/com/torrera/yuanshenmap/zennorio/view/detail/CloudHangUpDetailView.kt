/*
 * Shows a collapsible cloud-play panel where the user picks a hang-up length on a seek bar, starts
 * or stops a server-side hang-up, and sees how much hang-up time is left. Status comes in through
 * updateUserInfo, which stores the entity, syncs the hang-up flag in CloudLocalManager and calls
 * renderHangupInfo. That method drives the label, seek bar and remaining-time rendering, then
 * shows the idle or the in-progress sub-panel. Starting goes from checkStartHangUp through VIP,
 * line and time checks (with dialogs) to serverSetUserHang, and stopping calls serverStopUserHang
 * directly; both patch userStatusEntity from the response and render again. Requests are collected
 * in compositeSubscription, and reset decides whether the whole view is shown.
 */
package com.torrera.yuanshenmap.zennorio.view.detail

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import com.hjq.toast.ToastUtils
import com.torrera.lib.KBVerSupportHelper
import com.torrera.lib.view.BaseCustomViewGroup
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity
import com.torrera.yuanshenmap.zennorio.entity.HangActionEntity
import com.torrera.yuanshenmap.zennorio.entity.HangConfig
import com.torrera.yuanshenmap.zennorio.entity.HangInfoEntity
import com.torrera.yuanshenmap.zennorio.entity.HangTimeEntity
import com.torrera.yuanshenmap.zennorio.entity.VipInfo
import com.torrera.yuanshenmap.zennorio.event.HangUpDoneEvent
import com.torrera.yuanshenmap.zennorio.event.HangUpGuideEvent
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalMappingMgr
import com.torrera.yuanshenmap.zennorio.service.BaseCloudData
import com.torrera.yuanshenmap.zennorio.service.BaseCloudResponse
import com.torrera.yuanshenmap.databinding.CustomViewHangUpDetailBinding
import com.torrera.yuanshenmap.helper.IApplication
import com.torrera.yuanshenmap.helper.MobclickAgentHelper
import com.torrera.yuanshenmap.ktext.color
import com.torrera.yuanshenmap.retrofit.ApiException
import com.torrera.yuanshenmap.retrofit.HttpCloudResultSubscriber
import com.torrera.yuanshenmap.retrofit.TransformUtils
import com.torrera.yuanshenmap.service.ServiceFactory
import com.torrera.yuanshenmap.utils.AppUtils
import com.torrera.yuanshenmap.utils.DoubleClickUtils
import com.torrera.yuanshenmap.utils.LinkUtil
import com.torrera.yuanshenmap.utils.PermissionUtils
import com.torrera.yuanshenmap.utils.SPUtil
import com.torrera.yuanshenmap.utils.TimeUtil
import com.torrera.yuanshenmap.utils.UiUtil
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkBuilder
import com.ixvozo.kwgame.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.subscriptions.CompositeSubscription
import kotlin.math.abs
import kotlin.math.max

/**
 * Every render reads the shared userStatusEntity, collapseStatus and the hang-up flag in
 * CloudLocalManager, so any change to one of them must be followed by renderHangupInfo to keep the
 * panel in step.
 */
class CloudHangUpDetailView : BaseCustomViewGroup {
    constructor(context: Context) : super(context)
    constructor(context: Context, att: AttributeSet?) : super(context, att)

    private val ALREADY_OPEN_HANGUP_PANEL = "already_open_hangup_panel"
    /**
     * Preference key read when a start succeeds: while it is false the mode-choice dialog appears,
     * and while it is true online mode is assumed; the dialog's check box writes it.
     */
    internal val DEFAULT_HANGUP_ONLINE = "default_hangup_online"
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Lets the seek bar take hangConfig.init only on the first render that has a config, so later
     * renders keep the position the user picked.
     */
    private var isProgressInited = false
    /**
     * Holds the start and stop requests so onDetachedFromWindow can unsubscribe any that are still
     * pending.
     */
    private var compositeSubscription = CompositeSubscription()

    /**
     * 面板状态,1为展开，0的折叠
     */
    private var collapseStatus = 1
    /**
     * Minimum hang-up length in minutes; seek bar progress 0 maps to this value, and selected
     * minutes = 5 + progress * gap.
     */
    private val deadMiniMiniute = 5

    /**
     * Null until init binds the inflated layout; every access goes through ?. or let, so calls
     * made before init do nothing.
     */
    private var binding: CustomViewHangUpDetailBinding? = null
    /**
     * Replaced by updateUserInfo and patched in place by the start/stop success callbacks;
     * checkStartHangUp refuses to run while it or its hangConfig is null.
     */
    internal var userStatusEntity: ZennoRioUserStatusEntity? = null
    /**
     * Hides the time-detail tooltip; it runs directly when the panel collapses or expands, and is
     * posted with a 3-second delay after the tooltip opens.
     */
    private val noticeDismissRunnable = Runnable { binding?.llNotice?.setVisibility(GONE) }
    override fun init(inflate: View, att: AttributeSet) {
        // onAttachedToWindow registers again only if isRegistered is false, so the view is never
        // registered twice.
        EventBus.getDefault().register(this)

        binding = CustomViewHangUpDetailBinding.bind(inflate)
        initListener()
    }

    override fun getLayoutID(): Int {
        return R.layout.custom_view_hang_up_detail
    }

    private fun initListener() {
        binding?.let { vb ->
            vb.llHangupCollapsedLabel.setOnClickListener(OnClickListener() {
                if (DoubleClickUtils.isFastClick()) {
                    return@OnClickListener
                }
                // Closes any open tooltip first so it does not stay on screen over a panel whose
                // layout is changing.
                noticeDismissRunnable.run()
                // abs(1 - x) flips 1 to 0 and 0 to 1, switching between expanded and collapsed.
                collapseStatus = abs(1 - collapseStatus)
                renderHangupInfo()
            })
            // Empty listeners make these containers clickable, so taps on them are consumed there
            // and do not reach views behind them.
            vb.llHangupIdle.setOnClickListener(OnClickListener() {
            })
            vb.llHangupIng.setOnClickListener(OnClickListener() {
            })
            // Stays empty until renderProgressInfo writes the selected minutes.
            vb.tvTimeMinuite.setText("")

            vb.tvStartHangup.setOnClickListener(OnClickListener() {
                if (DoubleClickUtils.isFastClick()) {
                    return@OnClickListener
                }

                val isVip = userStatusEntity?.vip_info?.isIs_vip
                // The event value is "0" only for a confirmed VIP; a missing vip_info gives null
                // and is reported as "1".
                MobclickAgentHelper.onMobEvent("cloudplay_onhook_open_x", if (isVip == true) "0" else "1"
                )
                checkStartHangUp()
            })
            vb.tvChargeHangupTime.setOnClickListener(OnClickListener() {
                if (DoubleClickUtils.isFastClick()) {
                    return@OnClickListener
                }
                MobclickAgentHelper.onMobEvent("cloudplay_onhook_exchangetime")
                // Needs the companion app's package info: if it is missing or below the version
                // code checked next, a toast asks for an upgrade and no purchase page opens.
                var info = KBVerSupportHelper.getPackageInfo(getContext(), "com.ixvozo.hykb")
                if (info == null) {
                    ToastUtils.show("检测到你的快爆版本过低，请先升级快爆至最新版本")
                    return@OnClickListener
                } else {
                    if (info.versionCode < 314) {
                        ToastUtils.show("该功能需要新版快爆支持，请先前往快爆APP【我的】-【实验室】更新至1.5.7.1及以上版本")
                        return@OnClickListener
                    } else {
                        openBuyHangupTime()
                    }
                }
            })
            vb.tvCancelHangup.setOnClickListener(OnClickListener() {
                if (DoubleClickUtils.isFastClick()) {
                    return@OnClickListener
                }

                val currentCloudEntity = CloudLocalManager.getInstance().getCurrentCloudEntity()

                // Reports an empty app id when no current cloud entity exists; the stop request
                // itself then fails its own null check.
                MobclickAgentHelper.onMobEvent("cloudplay_onhook_end_x", currentCloudEntity?.app_id ?: ""
                )
                // Stops at once with no confirmation dialog, unlike the start path.
                serverStopUserHang()
            })
            vb.ivHangupLeftTime.setOnClickListener(OnClickListener() {
                if (DoubleClickUtils.isFastClick()) {
                    return@OnClickListener
                }
                makeTipCenter(vb)

                // Removing the pending callback before posting restarts the timer, so the tooltip
                // stays visible for a full 3 s after the last tap.
                mainHandler.removeCallbacks(noticeDismissRunnable)
                mainHandler.postDelayed(noticeDismissRunnable, 3000)
            })
        }
    }

    /**
     * The tooltip text converts hang_free and hang_pay from seconds with integer division, e.g.
     * 3600 and 1800 give "60分钟" and "30分钟", and 90 seconds shows as 1 minute.
     */
    private fun makeTipCenter(vb: CustomViewHangUpDetailBinding) {
        val hangTimeEntity = userStatusEntity?.hangTime
        val hangTimeStr =
            "每日时长" + (hangTimeEntity?.hang_free ?: 0) / 60 + "分钟 + 付费时长" + (hangTimeEntity?.hang_pay
                ?: 0) / 60 + "分钟"

        vb.tvHangupTimeDetail.setText(hangTimeStr)
        //使文字宽度确定下来
        vb.tvHangupTimeDetail.setVisibility(INVISIBLE)
        // The notice and arrow are hidden as well so they never appear at their old position
        // before the new margin is applied.
        vb.llNotice.setVisibility(INVISIBLE)
        vb.ivHangupArrow.setVisibility(INVISIBLE)

        //上一帧并不能准确求出宽度，自己后退一帧，准保万事大吉
        vb.tvHangupTimeDetail.post() {
            // Centres the text on a point 22dp right of the icon's left edge: left 200px, density
            // 2 (12px and 32px), text width 300px gives 200 + 12 - 150 + 32 = 94px.
            val marginLeft =
                vb.ivHangupLeftTime.left + UiUtil.dp2Px(
                    context,
                    6f
                ) - vb.tvHangupTimeDetail.width / 2 + UiUtil.dp2Px(context, 16f)
            val layoutParams = vb.llNotice.layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginStart = marginLeft
            vb.llNotice.layoutParams = layoutParams

            vb.tvHangupTimeDetail.setVisibility(VISIBLE)
            vb.llNotice.setVisibility(VISIBLE)
            vb.ivHangupArrow.setVisibility(VISIBLE)
        }
    }

    /**
     * 根据线路来进行判断是否可显示
     */
    fun reset() {
        // Any exception from the lookups is swallowed, leaving the sub-panels reset and the view's
        // visibility as it was.
        try {
            //清理默认状态
            binding?.let { vb ->
                vb.llHangupIdle.setVisibility(GONE)
                vb.llHangupIng.setVisibility(GONE)
                vb.tvVipLabel.setVisibility(GONE)
                vb.tvHangupStatus.setText("未开始")

                vb.tvHangupStatus.setTextColor(resources.getColor(R.color.font_a7a8a7))
                binding?.ivHangupArrow?.setImageResource(R.drawable.ic_arrow_lower)
            }

            // Each early return below leaves the whole view's visibility untouched; only a matched
            // mapping leads to the setVisibility call.
            val currentCloudEntity = CloudLocalManager.getInstance().getCurrentCloudEntity() ?: return

            val currentRegionalResultInfo =
                RegionalHelper.getInstance().currentRegionalResultInfo ?: return

            val regionalList = currentRegionalResultInfo.list
            // With fewer than two lines there is no line choice, and the view keeps whatever
            // visibility it already had.
            if (regionalList == null || regionalList.size <= 1) {
                //没有线路
                return
            }

            val mapping = RegionalMappingMgr.get().getMapping(currentCloudEntity.app_id) ?: return
            // Picks the line whose id and type both equal the saved mapping; if none matches,
            // regionalEntity is null and the view is hidden.
            val regionalEntity = regionalList.find {
                return@find it?.id == mapping.id && it?.type == mapping.type
            }

            // A null hang_support counts as false, so the panel is hidden.
            setVisibility(if (regionalEntity?.hang_support ?: false) VISIBLE else GONE)
        } catch (ex: java.lang.Exception) {

        }
    }

    /**
     * Only an explicit isIs_vip == false triggers the buy-VIP dialog; a missing vip_info yields
     * null and goes on to the line and time checks.
     */
    private fun checkStartHangUp() {
        if (userStatusEntity == null || userStatusEntity?.hangConfig == null) {
            ToastUtils.show("挂机信息获取失败，请重试")
            LogUtils.i("挂机信息获取失败，请重试")
            return
        }

        userStatusEntity?.let { us ->
            if (us.vip_info?.isIs_vip == false) {
                val dialog = ZennoRioGeneralDialog.newInstance(
                    mContext as AppCompatActivity,
                    null,
                    "云玩挂机是会员专属功能，会员每日免费赠送1小时挂机时长，点击立即购买会员吧~",
                    null,
                    "取消",
                    "立即购买"
                )
                dialog.show()
                dialog.leftTv.setOnClickListener { dialog.dismiss() }
                dialog.rightTv.setOnClickListener(OnClickListener() {
                    if (DoubleClickUtils.isFastClick()) {
                        return@OnClickListener
                    }
                    dialog.dismiss()
                    openBuyCloudVip()
                })
            } else {
                //如果是当前线路获取，则不是当前线路时，禁止操作
                if(!isLineEnable()){
                    return
                }

                binding?.let { vb ->
                    val hangConfig = userStatusEntity!!.hangConfig
                    val userStatusEntity = userStatusEntity!!
                    // Example: progress 3 with gap 10 selects 5 + 30 = 35 minutes, the same
                    // formula renderProgressInfo shows on screen.
                    val timeSelect =
                        vb.sbHangupSeekbar.progress * hangConfig.gap + deadMiniMiniute
                    // total_hang is in seconds, so 35 minutes needs 2100; with less than that the
                    // refill dialog opens and no request is sent.
                    if (timeSelect * 60 > (userStatusEntity?.hangTime?.total_hang ?: 0)) {
                        val dialog = ZennoRioGeneralDialog.newInstance(
                            mContext as AppCompatActivity,
                            null,
                            "你剩余的挂机时间不足啦，请先去补充一些时长吧~",
                            null,
                            "取消",
                            "立即续时"
                        )
                        dialog.show()

                        dialog.leftTv.setOnClickListener { dialog.dismiss() }
                        dialog.rightTv.setOnClickListener(OnClickListener() {
                            if (DoubleClickUtils.isFastClick()) {
                                return@OnClickListener
                            }
                            dialog.dismiss()
                            openBuyHangupTime()
                        })
                    } else if (timeSelect * 60 > TimeUtil.getSecondsUntilEndOfDay()) {
                        val dialog = ZennoRioGeneralDialog.newInstance(
                            mContext as AppCompatActivity,
                            null,
                            "你选择的挂机时间将会超过零点，挂机结束时将会用明日的免费时长抵扣掉本次挂机所需的付费时长。",
                            null,
                            "取消",
                            "开始挂机"
                        )
                        dialog.show()

                        dialog.leftTv.setOnClickListener(OnClickListener() {
                            dialog.dismiss()
                        })
                        dialog.rightTv.setOnClickListener(OnClickListener() {
                            if (DoubleClickUtils.isFastClick()) {
                                return@OnClickListener
                            }
                            dialog.dismiss()
                            serverSetUserHang(timeSelect)
                        })
                    } else {
                        serverSetUserHang(timeSelect)
                    }
                }
            }
        }
    }

    /**
     * Returns true when no regional info is loaded, and false when there is no current entity,
     * when the list has fewer than two lines or when no mapping exists; otherwise the saved
     * mapping must match CloudLocalManager.currentRegional in both type and id.
     */
    private fun isLineEnable(): Boolean {
        val currentCloudEntity = CloudLocalManager.getInstance().getCurrentCloudEntity() ?: return false

        val currentRegionalResultInfo =
            RegionalHelper.getInstance().currentRegionalResultInfo?: return true

        val regionalList = currentRegionalResultInfo.list
        if (regionalList == null || regionalList.size <= 1) {
            //没有线路
            return false
        }

        val mapping = RegionalMappingMgr.get().getMapping(currentCloudEntity.app_id)?: return false
        val currentRegional = CloudLocalManager.getInstance().currentRegional
        if(mapping?.type == currentRegional.type && mapping?.id == currentRegional.id){
            return  true
        }

        // On a mismatch the toast names the saved line so the user knows which one to switch back
        // from.
        ToastUtils.show("你已设置下次进入游戏的新线路为:${mapping?.name}，请先调整回当前线路再进行挂机")
        return false
    }


    private fun openBuyCloudVip() {
        // The purchase page opens only from the overlay-permission callback, so it never opens
        // before that request has run.
        PermissionUtils.requestOverlayPermissionDialog(mContext, {
            AppUtils.openBuyCloudVip(mContext)
        })

    }

    private fun openBuyHangupTime() {
        PermissionUtils.requestOverlayPermissionDialog(mContext, {
            AppUtils.openBuyCloudVipHangupTime(mContext)
        })
    }

    /**
     * Only BUY_VIP events are handled; any other type is ignored.
     */
    @Subscribe
    fun onEvent(event: HangUpGuideEvent) {
        if (event.type == HangUpGuideEvent.Type.BUY_VIP) {
            openBuyCloudVip()
        }
    }

    /**
     * Reads everything from userStatusEntity, so calling it with a null entity still draws the
     * labels with zero time and the "未开始" state.
     */
    internal fun renderHangupInfo() {
        val vipInfo = userStatusEntity?.vip_info

        val hangInfo = userStatusEntity?.hangInfo
        val hangTime = userStatusEntity?.hangTime
        val hangConfig = userStatusEntity?.hangConfig

        binding?.let { vb ->
            renderLabel(vb, vipInfo, hangInfo)
            renderSeekBarPercent(hangConfig, hangInfo)
            renderLeftHangTime(vb, hangTime)


            // Collapsed hides both sub-panels whatever the hang-up state is.
            if (collapseStatus == 0) {
                vb.llHangupIdle.setVisibility(GONE)
                vb.llHangupIng.setVisibility(GONE)
            } else {
                // Which sub-panel appears follows CloudLocalManager.isHangUping, not hangInfo, so
                // a running flag with null hangInfo shows the running panel without an end time.
                if (!CloudLocalManager.getInstance().isHangUping) {
                    vb.llHangupIdle.setVisibility(VISIBLE)
                    vb.llHangupIng.setVisibility(GONE)
                } else {
                    vb.llHangupIdle.setVisibility(GONE)
                    vb.llHangupIng.setVisibility(VISIBLE)
                    vb.tvHangupEndtime.setVisibility(if (hangInfo != null) VISIBLE else GONE)

                    // end_time is in seconds and is multiplied by 1000 for milliseconds; a null
                    // hangInfo formats time 0.
                    val mmHH = TimeUtil.getMM_hh((hangInfo?.end_time ?: 0) * 1000L)
                    val message = "将于 $mmHH 结束挂机"
                    // The link only colours the end time green; its click handler does nothing.
                    val link = LinkUtil.getDefaultLink(
                        mmHH,
                        R.color.font_0aac3c.color(),
                        object : Link.OnClickListener {
                            override fun onClick(clickedText: String) {
                            }
                        })
                    val linkBuilder =
                        LinkBuilder.from(context, message)
                            .addLink(link)
                            .build()
                    vb.tvHangupEndtime.setText(linkBuilder)
                }
            }
        }
    }


    private fun renderLeftHangTime(vb: CustomViewHangUpDetailBinding, hangTime: HangTimeEntity?) {
        //剩余可挂机时长：45 分钟
        val leftTime = "剩余可挂机时长：" + (hangTime?.total_hang ?: 0) / 60 + "分钟"
        // Highlights only the minute count, e.g. total_hang 2700 seconds becomes "45".
        val link = LinkUtil.getDefaultLink(
            ((hangTime?.total_hang ?: 0) / 60).toString(),
            R.color.font_0aac3c.color(),
            object : Link.OnClickListener {
                override fun onClick(clickedText: String) {
                }
            })
        val linkBuilder =
            LinkBuilder.from(context, leftTime)
                .addLink(link)
                .build()
        vb.tvHangupLeftTime.setText(linkBuilder)
    }


    /**
     * gap must be non-zero because it is used as a divisor; with a null config the seek bar and
     * minutes label are left unchanged.
     */
    private fun renderSeekBarPercent(hangConfig: HangConfig?, hangInfo: HangInfoEntity?) {
        binding?.let { vb ->
            hangConfig?.let { hc ->
                val maxProgress = (hc.max / hc.gap) - (deadMiniMiniute / hc.gap)
                vb.sbHangupSeekbar.max = maxProgress

                if (!isProgressInited) {
                    isProgressInited = true

                    // init 30 with gap 5 gives 6 - 1 = 5, which shows 5 + 25 = 30 minutes; max(…,
                    // 0) stops a small init from giving a negative progress.
                    val startProgress = hc.init / hc.gap - (deadMiniMiniute / hc.gap)
                    vb.sbHangupSeekbar.setProgress(max(startProgress, 0))
                }

                // Writes the label for the current position once, because setting max or progress
                // before the listener below was attached produced no callback that updated the
                // label.
                renderProgressInfo(vb, vb.sbHangupSeekbar.progress, hc)

                // The listener is replaced on every render so it always uses the latest
                // hangConfig.
                vb.sbHangupSeekbar.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(p0: SeekBar, progress: Int, p2: Boolean) {
                        renderProgressInfo(vb, progress, hc)
                    }

                    override fun onStartTrackingTouch(p0: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(p0: SeekBar?) {
                    }
                })

            }

        }
    }

    private fun renderProgressInfo(
        vb: CustomViewHangUpDetailBinding,
        progress: Int,
        hc: HangConfig
    ) {
        val ret = deadMiniMiniute + progress * hc.gap
        vb.tvTimeMinuite.text = "${ret}分钟"
    }


    private fun renderLabel(
        vb: CustomViewHangUpDetailBinding,
        vipInfo: VipInfo?,
        hangInfo: HangInfoEntity?
    ) {
        // The VIP label is shown on every render, whatever vipInfo holds.
        vb.tvVipLabel.setVisibility(VISIBLE)

        if (collapseStatus == 0) {
            vb.ivHangupArrow.setImageResource(R.drawable.ic_arrow_lower)
        } else {
            vb.ivHangupArrow.setImageResource(R.drawable.ic_arrow_upper)
        }

        // The status text and colour follow the shared hang-up flag, which updateUserInfo and both
        // success callbacks set.
        if (CloudLocalManager.getInstance().isHangUping) {
            vb.tvHangupStatus.setText("挂机中")
            vb.tvHangupStatus.setTextColor(R.color.font_0aac3c.color())
        } else {
            vb.tvHangupStatus.setText("未开始")
            vb.tvHangupStatus.setTextColor(R.color.font_a7a8a7.color())
        }
    }


    fun updateUserInfo(newUserStatusEntity: ZennoRioUserStatusEntity) {
        // While the view is not VISIBLE, new status is dropped completely, so the stored entity
        // and the hang-up flag keep their older values.
        if (visibility != VISIBLE) {
            return
        }

        //如果之前挂机中且新的状态是已结束，提示挂机结束
        val oldHangInfo = userStatusEntity?.hangInfo
        val newHangInfo = newUserStatusEntity?.hangInfo

        // Captured before the entity is replaced: an old running hang-up (actual_end_time 0)
        // followed by a new actual_end_time > 0 means it just ended.
        val hangUpJustOver = oldHangInfo != null && oldHangInfo?.actual_end_time == 0 &&
                (newHangInfo?.actual_end_time ?: 0) > 0

        userStatusEntity = newUserStatusEntity

        CloudLocalManager.getInstance()
            .setHangupStatus(if (newHangInfo == null || newHangInfo.actual_end_time > 0) 0 else 1)

        if (hangUpJustOver) {
            ToastUtils.show("挂机结束")

            // Posted only on the running-to-ended transition, so repeated updates after the end do
            // not post it again.
            EventBus.getDefault().post(HangUpDoneEvent())
        }

        renderHangupInfo()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // init has already registered on creation, so this check keeps a re-attach from
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * This pairs with the register call in init and onAttachedToWindow. clear() unsubscribes
     * pending requests but keeps the CompositeSubscription usable, so a request started after
     * re-attaching still runs.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        EventBus.getDefault().unregister(this)
        compositeSubscription.clear()
    }

    /**
     * planMinute is in minutes; the progress toast appears before the entity check, so a missing
     * game shows both toasts.
     */
    private fun serverSetUserHang(planMinute: Int) {
        ToastUtils.show("正在开启挂机")

        val currentCloudEntity = CloudLocalManager.getInstance().currentCloudEntity
        if (currentCloudEntity == null) {
            ToastUtils.show("当前游戏信息获取失败，请重试")
            LogUtils.i("当前游戏信息获取失败，请重试")
            return
        }

        val mapping = RegionalMappingMgr.get().getMapping(currentCloudEntity.app_id)
        // The saved line mapping id is sent with the request and may be null when no mapping
        // exists.
        val subscribe =
            ServiceFactory.getZennoRioService().setUserHang(currentCloudEntity, planMinute, mapping?.id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(
                    object : HttpCloudResultSubscriber<BaseCloudData<HangActionEntity>>() {
                        override fun onError(e: ApiException?) {
                            val msg = e?.message ?: "接口请求错误，开启挂机失败，请重试"

                            ToastUtils.show(msg)
                            LogUtils.i(msg)
                        }

                        override fun onSuccess(
                            t: BaseCloudData<HangActionEntity>?,
                            tBaseCloudResponse: BaseCloudResponse<BaseCloudData<HangActionEntity>>?
                        ) {
                            MobclickAgentHelper.onMobEvent(
                                "cloudplay_onhook_start_x",
                                planMinute.toString()
                            )

                            // Sets the flag to running before patching the entity, so
                            // renderHangupInfo below shows the running sub-panel.
                            CloudLocalManager.getInstance().setHangupStatus(1)

                            // Only the time and info fields are replaced in the existing entity;
                            // if the entity is null the response is dropped, but the flag stays
                            // set.
                            userStatusEntity?.setHang_time(t?.data?.hang_time)
                            val hangInfo = t?.data?.hang_info
                            userStatusEntity?.setHang_info(hangInfo)

                            renderHangupInfo()

                            // Formatted once here and reused by both the online-mode toast and the
                            // dialog's online button.
                            val mmHH =
                                TimeUtil.getMM_hh((hangInfo?.end_time ?: 0) * 1000L)
                            if (!SPUtil.getBoolean(DEFAULT_HANGUP_ONLINE, false)) {
                                val dialog = ZennoRioGeneralDialog.newInstance(
                                    mContext as AppCompatActivity,
                                    "挂机开启成功，请选择挂机模式",
                                    "选择后台挂机后，游戏将会退出到后台中，但不会自动结束，直至挂机结束或手动退出游戏",
                                    null,
                                    "后台挂机", "在线挂机"
                                )
                                dialog.show()

                                // "后台挂机" sends the top task to the background; the game is not
                                // ended.
                                dialog.leftTv.setOnClickListener(OnClickListener() {
                                    if (DoubleClickUtils.isFastClick()) {
                                        return@OnClickListener
                                    }
                                    MobclickAgentHelper.onMobEvent("cloudplay_onhook_offline")

                                    dialog.dismiss()
                                    // Uses the last entry of the application's task list; when the
                                    // list is empty nothing moves.
                                    val activity = IApplication.instance.task.lastOrNull()
                                    activity?.moveTaskToBack(true)
                                })

                                dialog.rightTv.setOnClickListener(OnClickListener() {
                                    MobclickAgentHelper.onMobEvent("cloudplay_onhook_online")

                                    dialog.dismiss()
                                    ToastUtils.show("挂机开启成功，将于${mmHH}结束。挂机期间无操作游戏不会被结束。")
                                })

                                // The check box writes its state as soon as it changes, whichever
                                // button is pressed afterwards, and affects only later starts.
                                dialog.showMoreCheck("不再提示，默认在线挂机") { checked ->
                                    SPUtil.setBoolean(DEFAULT_HANGUP_ONLINE, checked)
                                }
                            } else {
                                MobclickAgentHelper.onMobEvent("cloudplay_onhook_online_default")
                                ToastUtils.show("挂机开启成功，将于${mmHH}结束。挂机期间无操作游戏不会被结束。")
                            }
                        }
                    }
                )

        compositeSubscription.add(subscribe)
    }

    /**
     * No confirmation and no line check: a current cloud entity is the only requirement before the
     * stop request is sent.
     */
    private fun serverStopUserHang() {

        val currentCloudEntity = CloudLocalManager.getInstance().getCurrentCloudEntity()
        if (currentCloudEntity == null) {
            ToastUtils.show("当前游戏信息获取失败，请重试")
            LogUtils.i("当前游戏信息获取失败，请重试")
            return
        }
        ToastUtils.show("正在关闭挂机，请不要退出")

        val subscribe =
            ServiceFactory.getZennoRioService().stopUserHang(currentCloudEntity)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(
                    object : HttpCloudResultSubscriber<BaseCloudData<HangActionEntity>>() {
                        override fun onError(e: ApiException?) {
                            val msg = e?.message ?: "接口请求错误，结束挂机失败，请重试"

                            ToastUtils.show(msg)
                            LogUtils.i(msg)
                        }

                        override fun onSuccess(
                            t: BaseCloudData<HangActionEntity>?,
                            tBaseCloudResponse: BaseCloudResponse<BaseCloudData<HangActionEntity>>?
                        ) {
                            ToastUtils.show("挂机结束啦，请选择其他方式继续游玩")
                            // Sets the flag to idle before patching, so the re-render shows the
                            // idle sub-panel and the "未开始" status.
                            CloudLocalManager.getInstance().setHangupStatus(0)

                            userStatusEntity?.setHang_time(t?.data?.hang_time)
                            // Replaces hang info with whatever the response carries, including
                            // null, which hides the end-time text if the flag is set again later.
                            userStatusEntity?.setHang_info(t?.data?.hang_info)

                            renderHangupInfo()
                        }
                    }
                )

        compositeSubscription.add(subscribe)
    }

    fun openAnimationEnd() {
    }
}
