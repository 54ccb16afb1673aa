/*
 * Adds no members; a separate activity type that runs the StrategyPermissionAct flow unchanged.
 */
package com.torrera.yuanshenmap.strategy;

public class LandscapeStrategyPermissionAct extends StrategyPermissionAct {

}
