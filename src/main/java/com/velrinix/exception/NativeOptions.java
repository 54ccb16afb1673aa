/*
 * Option holder for native handling, with the same enable and deliver flags plus target library
 * names. create() returns a fresh instance whose setters chain by returning this. Unset flags are
 * false, the library array is null, and the setter keeps the array reference it is given.
 */
package com.velrinix.exception;

public class NativeOptions {
  private String[] targetLibs;
  private boolean deliverException;

  private boolean enable;

  public static NativeOptions create() {
    return new NativeOptions();
  }

  public String[] getTargetLibs() {
    return targetLibs;
  }

  public boolean isDeliverException() {
    return deliverException;
  }

  public boolean isEnable() {
    return enable;
  }

  public NativeOptions setDeliverException(boolean deliverException) {
    this.deliverException = deliverException;
    return this;
  }

  public NativeOptions setEnable(boolean enable) {
    this.enable = enable;
    return this;
  }

  public NativeOptions setTargetLibs(String[] targetLibs) {
    this.targetLibs = targetLibs;
    return this;
  }
}
