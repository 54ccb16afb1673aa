/*
 * Shows a three-step overlay guide where each step pairs a text from descArr with the image at the
 * same index in guideImages. show resets to the first step, fills the views and wires the close
 * and next buttons. Each next tap advances guideIndex, and renderInfoByindex redraws the step,
 * relabels the button on the last step and hides the view once the index passes the end. init must
 * bind the layout first, since show changes nothing in the binding while viewBinding is null.
 */
package com.torrera.yuanshenmap.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.databinding.CustomKeyGuidePageBinding

import kotlin.math.min

class CustomKeyGuideView @JvmOverloads constructor(val ctx: Context? = null,val attr: AttributeSet? = null,val style: Int = 0) :
    BaseCustomViewGroup(ctx, attr, style) {

    private var viewBinding: CustomKeyGuidePageBinding?=null

    /**
     * Must stay the same length as guideImages, because both lists are read with the same index.
     */
    private val descArr= listOf(
        "在编辑界面右上方下拉框中选择需要的按键，点击【添加按键】进入控制面板。",
        "在控制面板即可自己配置按键内容，完成后点击右上角【保存】回到编辑界面。",
        "编辑完成后点击【保存】即可使用。若遇到配置错误的情况，可以点击【按键复位】恢复哦~"
    )

    private val guideImages= listOf(
        R.drawable.img_custom_key_guide1,
        R.drawable.img_custom_key_guide2,
        R.drawable.img_custom_key_guide3
    )

    private var guideIndex=0

    fun show(){
        guideIndex=0
        // 拦截点击，避免穿透到下层
        setOnClickListener {

        }
        viewBinding?.apply {
            bringToFront()
            root.visibility=VISIBLE
            ivClose.setOnClickListener {
                dismiss()
            }
            tvNext.text="下一张（${guideIndex + 1}/${descArr.size}）"
            tvDesc.text=descArr[guideIndex]
            ivGuideImg.setImageResource(guideImages[guideIndex])
            tvNext.setOnClickListener {
                // The index is capped at guideImages.size: from step index 2 it becomes 3, which
                // renderInfoByindex treats as finished, and the equality check blocks any advance
                // once the index sits at the cap.
                var nextIndex=min(guideIndex + 1,guideImages.size)
                if(guideIndex==nextIndex) return@setOnClickListener
                guideIndex= nextIndex
                renderInfoByindex(this)
            }
        }
        visibility= VISIBLE
    }

    private fun renderInfoByindex(viewBinding: CustomKeyGuidePageBinding) {
        if(guideIndex==descArr.size){
            dismiss()
        } else if(guideIndex== descArr.size-1) {
            viewBinding.tvNext.text="我知道了"
            viewBinding.ivGuideImg.setImageResource(guideImages[guideIndex])
            viewBinding.tvDesc.text=descArr[guideIndex]
        } else {
            viewBinding.tvNext.text="下一张（${guideIndex + 1}/${descArr.size}）"
            viewBinding.ivGuideImg.setImageResource(guideImages[guideIndex])
            viewBinding.tvDesc.text=descArr[guideIndex]
        }
    }

    /*
    关闭
     */
    private fun dismiss(){
        visibility= GONE
    }

    override fun getLayoutID()= R.layout.custom_key_guide_page

    override fun init(inflate: View, attributeSet: AttributeSet?) {
        viewBinding=CustomKeyGuidePageBinding.bind(inflate)
    }

}
