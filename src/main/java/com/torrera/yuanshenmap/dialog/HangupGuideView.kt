/*
 * Shows a four-step overlay guide for the hang-up feature, placed beside an on-screen button whose
 * position the caller passes in. show resets to step one, repositions the cover image and guide
 * panel through a ConstraintSet, then fills the panel and wires its close and next buttons. Each
 * next tap advances guideIndex, and renderInfoByindex redraws the step. On the last step the
 * button label depends on whether the user status reports VIP. Tapping past that step shows a
 * toast for VIP users or posts a buy-VIP event on the default EventBus, then hides the view.
 */
package com.torrera.yuanshenmap.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import com.hjq.toast.ToastUtils
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity
import com.torrera.yuanshenmap.zennorio.event.HangUpGuideEvent
import com.torrera.yuanshenmap.databinding.DialogHangupGuideHorizontalBinding
import com.torrera.yuanshenmap.databinding.IncludeGuidePageBinding
import com.torrera.yuanshenmap.utils.UiUtil

import org.greenrobot.eventbus.EventBus

import kotlin.math.min

class HangupGuideView @JvmOverloads constructor(val ctx: Context? = null,val attr: AttributeSet? = null,val style: Int = 0) :
    BaseCustomViewGroup(ctx, attr, style) {

    private var viewBinding: DialogHangupGuideHorizontalBinding?=null

    private val descArr= listOf(
        "会员专享挂机功能，挂机面板设置好时间，点击开始挂机",
        "开启成功后，可根据需要选择合适的挂机模式",
        "退出工具后，可在快爆在线玩频道内，快捷操作挂机游戏",
        "处于挂机时，游戏将不会自动结束，直至挂机结束或手动退出游戏"
    )

    private val guideImages= listOf(
        R.drawable.yunw_pop_img_illustrate1,
        R.drawable.yunw_pop_img_illustrate2,
        R.drawable.yunw_pop_img_illustrate3,
        R.drawable.yunw_pop_img_illustrate4
    )

    private var guideIndex=0

    /*
    按挂机按钮的位置摆放引导页
     */
    fun show(
        cloudScreen:String="1",
        location:IntArray=intArrayOf(0,0),
        userStatusEntity: ZennoRioUserStatusEntity
    ){
        guideIndex=0
        // 拦截点击，避免穿透到下层
        setOnClickListener {

        }
        viewBinding?.apply {
            val cs=ConstraintSet()
            cs.clone(root)
            // location is read as x then y, from its first and last elements: the cover gets a
            // start margin of x and a top margin of y plus 3dp.
            cs.setMargin(R.id.iv_hangup_cover,ConstraintSet.START,location.first())
            cs.setMargin(R.id.iv_hangup_cover,ConstraintSet.TOP,location.last()+UiUtil.dp2Px(ctx,3f))
            // With cloudScreen "1", the panel sits 21dp to the right of the cover, bottom-aligned
            // with it, with a negative 13dp bottom margin. Any other value centres the panel
            // horizontally on the cover and puts its bottom 28dp above the cover's top.
            if("1"==cloudScreen){
                cs.connect(llGuideContainer.root.id,ConstraintSet.START,R.id.iv_hangup_cover,ConstraintSet.END,UiUtil.dp2Px(ctx,21f))
                cs.connect(llGuideContainer.root.id,ConstraintSet.BOTTOM,R.id.iv_hangup_cover,ConstraintSet.BOTTOM)
                cs.setMargin(R.id.ll_guide_container,ConstraintSet.BOTTOM,-UiUtil.dp2Px(ctx,13f))
            } else {
                cs.connect(llGuideContainer.root.id,ConstraintSet.START,R.id.iv_hangup_cover,ConstraintSet.START,0)
                cs.connect(llGuideContainer.root.id,ConstraintSet.END,R.id.iv_hangup_cover,ConstraintSet.END,0)
                cs.connect(llGuideContainer.root.id,ConstraintSet.BOTTOM,R.id.iv_hangup_cover,ConstraintSet.TOP,UiUtil.dp2Px(ctx,28f))
            }
            // The clone and its edits change nothing on screen until they are applied here.
            cs.applyTo(root)
            root.visibility=VISIBLE
            llGuideContainer.apply {
                ivClose.setOnClickListener {
                    dismiss()
                }
                tvNext.text="下一张（${guideIndex + 1}/${descArr.size}）"
                ivGuideImg.setImageResource(guideImages[guideIndex])
                tvDesc.text=descArr[guideIndex]
                tvNext.setOnClickListener {
                    // As in the other guide, from step index 3 the index becomes 4, which
                    // renderInfoByindex treats as finished, and further taps at the cap do
                    // nothing.
                    var nextIndex=min(guideIndex + 1,guideImages.size)
                    if(guideIndex==nextIndex) return@setOnClickListener
                    guideIndex= nextIndex
                    renderInfoByindex(this,userStatusEntity)
                }
            }
        }
        visibility= VISIBLE
    }

    private fun renderInfoByindex(
        binding: IncludeGuidePageBinding,
        userStatusEntity: ZennoRioUserStatusEntity?
    ) {
        if(guideIndex==descArr.size){
            // A null status or null vip_info counts as non-VIP here and on the last step.
            if (userStatusEntity?.vip_info?.isIs_vip==true) {
                ToastUtils.show("免费挂机时长已发放，快去体验吧。")
            } else {
                EventBus.getDefault().post(HangUpGuideEvent(HangUpGuideEvent.Type.BUY_VIP))
            }
            dismiss()
        } else if(guideIndex== descArr.size-1) {
            if (userStatusEntity?.vip_info?.isIs_vip==true) {
                binding.tvNext.text="立即体验"
            } else {
                binding.tvNext.text="购买会员领取时长"
            }
            binding.ivGuideImg.setImageResource(guideImages[guideIndex])
            binding.tvDesc.text=descArr[guideIndex]
        } else {
            binding.tvNext.text="下一张（${guideIndex + 1}/${descArr.size}）"
            binding.ivGuideImg.setImageResource(guideImages[guideIndex])
            binding.tvDesc.text=descArr[guideIndex]
        }
    }

    /*
    关闭
     */
    private fun dismiss(){
        visibility= GONE
    }

    override fun getLayoutID()= R.layout.dialog_hangup_guide_horizontal

    override fun init(inflate: View, attributeSet: AttributeSet?) {
        viewBinding=DialogHangupGuideHorizontalBinding.bind(inflate)
    }

}
