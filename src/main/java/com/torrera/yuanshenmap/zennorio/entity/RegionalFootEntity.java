package com.torrera.yuanshenmap.zennorio.entity;

import com.torrera.lib.view.recyclerview.DisplayableItem;

/** 列表下面 foot 单节点类型
 */

public class RegionalFootEntity implements DisplayableItem {
}
