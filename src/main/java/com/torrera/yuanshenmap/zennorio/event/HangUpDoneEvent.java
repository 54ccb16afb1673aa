package com.torrera.yuanshenmap.zennorio.event;

//挂机完成
public class HangUpDoneEvent {
}
