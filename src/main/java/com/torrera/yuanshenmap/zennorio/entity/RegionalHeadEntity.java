package com.torrera.yuanshenmap.zennorio.entity;

import com.torrera.lib.view.recyclerview.DisplayableItem;

/**
 * 列表上面 head 单节点类型
 */

public class RegionalHeadEntity implements DisplayableItem{
}
