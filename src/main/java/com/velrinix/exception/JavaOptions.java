/*
 * Mutable option holder for Java exception handling, with an enable flag, a deliver flag and
 * target package names. Each setter returns this for chaining; unset flags default to false and
 * the package array to null.
 */
package com.velrinix.exception;

public class JavaOptions {
  private boolean deliverException;
  private String[] targetPackage;

  private boolean enable;

  public String[] getTargetPackage() {
    return targetPackage;
  }

  public boolean isDeliverException() {
    return deliverException;
  }

  public boolean isEnable() {
    return enable;
  }

  public JavaOptions setDeliverException(boolean deliverException) {
    this.deliverException = deliverException;
    return this;
  }

  public JavaOptions setEnable(boolean enable) {
    this.enable = enable;
    return this;
  }

  public JavaOptions setTargetPackage(String[] targetPackage) {
    this.targetPackage = targetPackage;
    return this;
  }
}
