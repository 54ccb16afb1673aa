package com.torrera.yuanshenmap.zennorio.view.key.custom.combo

import android.content.Context
import android.util.AttributeSet

/**
 *
 *  键盘组合键
 */
class BoardComboBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ComboBaseBtnView(context) {

}
