package com.zennorio.paas;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tencent.gamematrix.gmcg.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 250214142;
  public static final String VERSION_NAME = "3.0.0.250214142.5.102-SNAPSHOT";

  public static final int BUILD_NUMBER = 102;
}
