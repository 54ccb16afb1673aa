/*
 * Adds nothing to LaunchAct, so it launches the game identically.
 */
package com.torrera.kwlogic.act;

public class Launch32Act extends LaunchAct{
}
