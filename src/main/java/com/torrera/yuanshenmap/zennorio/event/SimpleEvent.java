/*
 * Event carrying one message string, built only through create because the constructor is private.
 */
package com.torrera.yuanshenmap.zennorio.event;

public class SimpleEvent {

  public static final String GO_EDIT_DETAIL = "go_edit_detail";

  private String msg;

  private SimpleEvent() {
  }

  public String getMsg() {
    return msg;
  }

  public static SimpleEvent create(String msg) {
    SimpleEvent e = new SimpleEvent();
    e.msg = msg;
    return e;
  }

}
