/*
 * The same release build constants as BuildConfig2. Only the APPLICATION_ID value differs.
 */
package com.zennorio.paas;

public final class BuildConfigYjp {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.gamematrix.xfcg.yjp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 250214142;
  public static final String VERSION_NAME = "3.0.0.250214142.5.102-SNAPSHOT";
}
