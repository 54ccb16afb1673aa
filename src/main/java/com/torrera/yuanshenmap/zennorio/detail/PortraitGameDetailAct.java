package com.torrera.yuanshenmap.zennorio.detail;

/**
 * 竖屏的游戏详情页
 */
public class PortraitGameDetailAct extends ZennoRioDetailActivity {
}
