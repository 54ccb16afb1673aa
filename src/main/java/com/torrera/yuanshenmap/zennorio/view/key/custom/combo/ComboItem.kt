package com.torrera.yuanshenmap.zennorio.view.key.custom.combo

import com.torrera.lib.view.recyclerview.DisplayableItem

/**
 * One key of a combo: pressed delay ms after the combo starts and released duration ms later;
 * a negative delay or duration leaves that half out.
 */
class ComboItem(
    var keyCode: Int,
    var keyName: String,
    var delay: Long,
    var duration: Long
) : DisplayableItem
