/*
 * Holds a uid, a VIP flag and an expiry time string.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class VipInfo {

  private String uid;
  private boolean is_vip;
  private String expire_time;

  public String getUid() {
    return uid;
  }

  public boolean isIs_vip() {
    return is_vip;
  }

  /**
   * Turns is_vip into the string "1" when true and "0" otherwise.
   */
  public String getCloudVip() {
    if (is_vip) {
      return "1";
    }
    return "0";
  }

  public String getExpire_time() {
    return expire_time;
  }
}
