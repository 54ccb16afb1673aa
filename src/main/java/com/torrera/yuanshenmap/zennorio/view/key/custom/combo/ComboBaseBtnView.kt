/*
 * A draggable on-screen combo button that, in game mode, plays back a timed sequence of key-press
 * and key-release events when it is touched. It also draws its shape, size, label, text size and
 * rotation from a combo config. The comboConfig getter picks the board or the gamepad config from
 * config.viewType, and every setter and refresh step reads through it. A touch-down queues one
 * message per press or release on a main-looper WeakHandler. handleMessage later sends each one to
 * ZennoRioHelper as a keyboard or gamepad event. init must bind viewBinding before initConfig or
 * any refresh runs, because all of them use the lateinit binding.
 */
package com.torrera.yuanshenmap.zennorio.view.key.custom.combo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.torrera.zennorio.ZennoRioHelper
import com.torrera.lib.utils.ILOG
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.zennorio.entity.KeyViewConfig
import com.torrera.yuanshenmap.zennorio.key.ViewType
import com.torrera.yuanshenmap.zennorio.vibrator.VibratorHelper
import com.torrera.yuanshenmap.zennorio.view.banner.commonbanner.WeakHandler
import com.torrera.yuanshenmap.zennorio.view.key.base.BaseMoveView
import com.torrera.yuanshenmap.databinding.CustomViewGameComboBtnBinding
import com.torrera.yuanshenmap.utils.ResUtils
import com.torrera.yuanshenmap.utils.UiUtil

/**
 *   组合键按钮
 */
open class ComboBaseBtnView @JvmOverloads constructor(
    context: Context? = null, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseMoveView(context), Handler.Callback {
    lateinit var viewBinding: CustomViewGameComboBtnBinding
    /**
     * The width bounds are fractions of the real screen width. setViewRatio maps widgetRatio over
     * 0..6 linearly between them.
     */
    private val MAX_WIDTH = 0.132f
    private val MIN_WIDTH = 0.039f


    /**
     * The text size bounds are in dp. setTextRatio maps textRatio over 0..6 linearly between them.
     */
    private val MAX_TEXT_SIZE = 20
    private val MIN_TEXT_SIZE = 7

    /**
     * The binding is lateinit, so reading it before this call throws.
     */
    override fun init(inflate: View, attributeSet: AttributeSet?) {
        viewBinding = CustomViewGameComboBtnBinding.bind(inflate)
    }

    /**
     * The view is drawn from the config first, and the touch listener is attached only after that.
     */
    override fun initConfig(config: KeyViewConfig, mode: Int) {
        super.initConfig(config, mode)
        refreshUi(config, mode)
        initTouch(config, mode)
    }

    private fun initTouch(config: KeyViewConfig, mode: Int) {
        val viewBinding = viewBinding
        // A listener is attached only when the mode is not EDIT. It returns true, so it consumes
        // every touch event on the button.
        if (this.mode != BaseMoveView.EDIT) {
            viewBinding.gameComboBtnRl.setOnTouchListener { v, event ->
                handlerTouch(event)
                true
            }
        }
    }


    private fun handlerTouch(event: MotionEvent) {
        val comboConfig = comboConfig
        when (event.action) {

            // Every press vibrates and shows the pressed background. Events are queued only in
            // GAME mode and only when the combo list is non-empty.
            MotionEvent.ACTION_DOWN -> {
                VibratorHelper.vibrator(mContext)
                downIcon()
                if (mode == BaseMoveView.GAME) {
                    comboConfig?.apply {
                        comboList?.apply {
                            if (isNotEmpty()) {

                                //点击的时间 加上 延时
                                val downTime = SystemClock.uptimeMillis()

                                //刷新一下  但是不会去掉之前的事件
                                comboSession++

                                /**
                                 * 目前组合键事件
                                 * 小于0  表示不执行这个动作
                                 */
                                comboList?.sortedBy { it.delay }?.forEach {

                                    // Each item queues a press at downTime + delay and a release
                                    // at downTime + delay + duration. A negative delay skips the
                                    // press, and a negative duration skips the release. For
                                    // example, with a down at 1000, delay 100 and duration 50, the
                                    // press fires at 1100 and the release at 1150. Sorting by
                                    // delay only sets the order in which messages are queued; the
                                    // handler delivers them by their time.
                                    if (it.delay >= 0) {
                                        val message = Message.obtain()
                                        message.obj = it
                                        message.what = comboSession
                                        //它的对应的事件
                                        message.arg1 = it.keyCode
                                        //1 抬起  0 按下
                                        message.arg2 = 0

                                        // sendMessageAtTime counts time on the uptime clock, so
                                        // downTime comes from SystemClock.uptimeMillis and not
                                        // from wall-clock time.
                                        mHandler.sendMessageAtTime(
                                            message,
                                            downTime + it.delay
                                        )
                                    }

                                    if (it.duration >= 0) {
                                        val message = Message.obtain()
                                        message.obj = it
                                        message.what = comboSession
                                        //它的对应的事件
                                        message.arg1 = it.keyCode
                                        //1 抬起  0 按下
                                        message.arg2 = 1

                                        mHandler.sendMessageAtTime(
                                            message,
                                            downTime + it.delay + it.duration
                                        )
                                    }
                                }
                            }
                        }
                    }


                }
            }
            // Release and cancel only restore the idle background. Events that are already queued
            // keep firing after the finger lifts.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                releaseIcon()
            }

        }
    }


    override fun notifyUi(config: KeyViewConfig, mode: Int) {
        super.notifyUi(config, mode)
        refreshUi(config,mode)
    }
    /**
     * setIcon ends by calling setViewRatio again, so the size is worked out twice. The final
     * layout comes from the call inside setIcon.
     */
    override fun refreshUi(config: KeyViewConfig, mode: Int) {
        setViewRatio()
        setText()
        setRotateRatio()
        setTextRatio()
        setIcon()
    }


    // 类型 13 为键盘组合键，其余为手柄组合键
    private val comboConfig: BaseComboConfig<*>?
        get() {
            // The board config is used only for BOARD_COMBO; every other view type uses the
            // gamepad (shank) config.
            if (config.viewType == ViewType.BOARD_COMBO) return config.boardComboConfig
            return config.shankComboConfig
        }

    /**
     * When there is no combo config, nothing is stored, but the view still refreshes from its
     * defaults.
     */
    fun setTextShow(s1: String) {
        comboConfig?.showText = s1
        setText()
    }


    /**
     * 刷新显示的文字
     */
    private fun setText() {
        val showTv = comboConfig?.showText ?: ""
        val viewBinding = viewBinding
        // A null or empty label both end up as empty text.
        if (TextUtils.isEmpty(showTv))
            viewBinding.gameComboShowTv.text = ""
        else {
            viewBinding.gameComboShowTv.text = showTv
        }
    }


    fun setRotate(num: Int) {
        comboConfig?.rotate = num
        setRotateRatio()
    }

    /**
     * 显示角度
     */
    private fun setRotateRatio() {
        val comboConfig = comboConfig
        // The rotation is in degrees and falls back to 0 when the config is missing.
        rotation = comboConfig?.rotate?.toFloat() ?: 0f
    }


    /**
     * 设置控件大小比例
     */
    fun setSizeRatio(num: Int) {
        comboConfig?.widgetRatio = num
        setViewRatio()
    }

    /**
     * 1 圆形  2 长方形  3 椭圆  4 正方形
     */
    fun setIconType(string: String = "") {
        //图形 切换状态
        //判断字符串
        val comboConfig = comboConfig
        // The labels map as follows: circle to 1, rectangle to 2, oval to 3 and square to 4. Any
        // other string, including the default empty one, leaves gameIconType unchanged, but the
        // icon is still refreshed.
        when (string) {
            "圆形" -> {
                comboConfig?.gameIconType = 1
            }
            "椭圆形" -> {
                comboConfig?.gameIconType = 3
            }
            "正方形" -> {
                comboConfig?.gameIconType = 4
            }
            "长方形" -> {
                comboConfig?.gameIconType = 2
            }
        }
        setIcon()
    }

    private fun setIcon() {
        val comboConfig = comboConfig
        //通过图形type  设置背景 以及 宽高
        val gameComboBtnRl = viewBinding.gameComboBtnRl
        // The type defaults to 1 when there is no config. A type outside 1..4 leaves the current
        // background as it is, but the size is still recomputed.
        when (comboConfig?.gameIconType ?: 1) {
            1 -> {
                //设置圆形
                gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.mipmap.handlebutton1)
            }
            2 -> {
                //设置长方形样式
                gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.drawable.bg_rectangle)
            }
            3 -> {
                //设置椭圆
                gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.drawable.bg_rounded1)
            }
            4 -> {
                //设置正方形
                gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.mipmap.square1)
            }
        }
        setViewRatio()
    }

    fun setTextSizeRatio(num: Int) {
        comboConfig?.textRatio = num
        setTextRatio()
    }

    private fun setTextRatio() {
        val comboConfig = comboConfig
        // For example, textRatio 3 gives 3/6 × 13 = 6.5, so the size is 7 + 6.5 = 13.5 dp. Ratio 6
        // gives 20 dp, and the null default of 1 gives about 9.17 dp.
        val textRatio = (comboConfig?.textRatio ?: 1) * 1f / 6
        val floatRatioMap = textRatio * 1f * (MAX_TEXT_SIZE - MIN_TEXT_SIZE)
        viewBinding.gameComboShowTv.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            MIN_TEXT_SIZE + floatRatioMap
        )
    }

    private fun setViewRatio() {
        val viewBinding = viewBinding

        //拿到比例
        val widgetRatio = comboConfig?.widgetRatio ?: 3
        // For example, widgetRatio 3 gives 0.5 × 0.093 = 0.0465, plus 0.039 = 0.0855 of the screen
        // width. On a screen 2400 px wide that is 205 px.
        val viewType = comboConfig?.gameIconType ?: 1


        val sizeRatio = widgetRatio * 1f / 6
        val floatRatioMap = sizeRatio * 1f * (MAX_WIDTH - MIN_WIDTH)
        val realPx = floatRatioMap + MIN_WIDTH


        //得到对应的长度
        val num = (UiUtil.getRealWidth(mContext) * 1f * realPx).toInt()


        //高和宽为 比例 * 屏幕宽度
        val layoutParams = viewBinding.gameComboBtnRl.layoutParams

        //圆形和正方形宽高一致
        when (viewType) {
            // Circle and square get a fixed square box. Rectangle, oval and unknown types fix only
            // the height and let the width wrap the content.
            1, 4 -> {
                //宽高一起走
                layoutParams.width = num
                layoutParams.height = num
            }

            else -> {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = num
            }
        }
        // Setting the params again is what makes the view apply the changed width and height.
        viewBinding.gameComboBtnRl.layoutParams = layoutParams
    }


    /**
     * Types 1 to 3 get their own pressed backgrounds. Unlike setIcon, any other type, including 4,
     * falls back to the square art here.
     */
    private fun downIcon() {
        //通过图形type  设置按下的背景
        val viewType = comboConfig?.gameIconType ?: 1
        //设置按下的样式
        val viewBinding = viewBinding
        when (viewType) {
            1 -> {
                viewBinding.gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.mipmap.handlebutton2)
            }
            2 -> {
                viewBinding.gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.drawable.bg_rectangle_2)
            }
            3 -> {
                viewBinding.gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.drawable.bg_rounded2)
            }
            else -> {
                viewBinding.gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.mipmap.square2)
            }
        }
    }

    /**
     * 释放button
     */
    fun releaseIcon() {
        //通过图形type  设置抬起的背景
        val viewType = comboConfig?.gameIconType ?: 1
        // This restores the same idle backgrounds that setIcon uses, with any type other than 1..3
        // falling back to the square art.
        val viewBinding = viewBinding
        //设置抬起的样式
        when (viewType) {
            1 -> {
                viewBinding.gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.mipmap.handlebutton1)
            }
            2 -> {
                viewBinding.gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.drawable.bg_rectangle)
            }
            3 -> {
                viewBinding.gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.drawable.bg_rounded1)
            }
            else -> {
                viewBinding.gameComboBtnRl.background =
                    ResUtils.getDrawableByRes(mContext, R.mipmap.square1)
            }
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.custom_view_game_combo_btn
    }

    companion object {
        private const val TAG = "ComboBaseBtnView"
        /**
         * Builds a new config whose combo config has an empty list, ratios of 3 and the circle
         * shape. A view type other than SHANK_COMBO or BOARD_COMBO gets no combo config at all.
         * Both position percents are set to -1.
         */
        fun createInitConfig(viewType: Int): KeyViewConfig {
            val config = KeyViewConfig(viewType)
            when (viewType) {
                ViewType.SHANK_COMBO -> {
                    if (config.shankComboConfig == null) {
                        //需要初始化一些默认配置
                        config.shankComboConfig = ShankComboConfig(arrayListOf())
                        config.shankComboConfig!!.apply {
                            textRatio = 3
                            widgetRatio = 3
                            textRatio = 3
                            gameIconType = 1
                        }
                    }
                }
                ViewType.BOARD_COMBO -> {
                    if (config.boardComboConfig == null) {
                        //需要初始化一些默认配置
                        config.boardComboConfig = BoardComboConfig(arrayListOf())
                        config.boardComboConfig!!.apply {
                            textRatio = 3
                            widgetRatio = 3
                            textRatio = 3
                            gameIconType = 1
                        }
                    }
                }
            }
            config.setxPercent(-1f)
            config.setyPercent(-1f)

            return config
        }

    }

    /**
     * arg2 carries 0 for a press and 1 for a release and is passed on as the event type.
     * SHANK_COMBO sends gamepad events, and every other type sends keyboard events. The session
     * number is only logged and never used to drop an event. The cast holds because every message
     * queued here carries a ComboItem.
     */
    override fun handleMessage(msg: Message): Boolean {
        val any = msg.obj
        val item = any as ComboItem
        //刷新的session
        val session = msg.what
        val keyCode = item.keyCode
        val type = msg.arg2
        //发送按键事件 手柄组合键走手柄事件 其余走键盘事件
        if (config.viewType == ViewType.SHANK_COMBO) {
            ZennoRioHelper.instance.sendGamePadEvent(keyCode, type, 0, 0)
        } else {
            ZennoRioHelper.instance.sendKeyboardEvent(keyCode, type)
        }
        ILOG.i(ComboBaseBtnView.TAG, "$session#${System.currentTimeMillis()}-> 事件:$keyCode  action:$type")


        return true
    }

    /**
     * This counter goes up on each game-mode press that has a non-empty combo list, and it tags
     * that press's messages in msg.what.
     */
    private var comboSession = 0

    /**
     * 按时间发送组合键事件
     */
    private var mHandler: WeakHandler = WeakHandler(Looper.getMainLooper(), this)

}
