/*
 * String constants; STRATEGY_FLAG is passed to realStart in place of a cookie.
 */
package com.torrera.yuanshenmap.strategy;

public class StrategyCons {
    public static final String STRATEGY_FLAG="strategy_tools";//攻略站标志
    public static final String CLOUD_FLAG="new_strategytool";
}
