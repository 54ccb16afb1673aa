/*
 * Three network environments; PRO is marked as the production one.
 */
package com.torrera.pluginbridge;

public enum NetEnv {
    DEBUG,
    OT,
    PRO,//正式环境
}
