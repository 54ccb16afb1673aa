/*
 * Wraps a single pay_time string, exposed through its getter only.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class UserTimeInfo {

  private String pay_time;

  public String getPay_time() {
    return pay_time;
  }
}
