/*
 * Compile-time constants for a release, non-debug build: the application id, build type, empty
 * flavor, and version code and name.
 */
package com.zennorio.paas;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.gamematrix.xfcg.webrtc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 250214142;
  public static final String VERSION_NAME = "3.0.0.250214142.5.102-SNAPSHOT";
}
