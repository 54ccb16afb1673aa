/*
 * Compile-time build constants: debug off, release build type, an empty flavor, and the numeric
 * and text version identifiers.
 */
package com.zennorio.paas;

/**
 * @noinspection PointlessBooleanExpression, ConstantConditions
 */
public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tencent.gamematrix.gmcg.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 250214142;
    public static final String VERSION_NAME = "3.0.0.250214142.5.102-SNAPSHOT";
}
