package com.torrera.yuanshenmap.zennorio.event;

//定制按键相关event
public class CustomKeyEditEvent {
}
