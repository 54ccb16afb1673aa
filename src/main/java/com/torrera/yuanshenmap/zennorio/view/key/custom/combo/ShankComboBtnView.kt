package com.torrera.yuanshenmap.zennorio.view.key.custom.combo

import android.content.Context
import android.util.AttributeSet

/**
 *    手柄组合键
 */
class ShankComboBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ComboBaseBtnView(context)
