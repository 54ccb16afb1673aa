/*
 * Inherits all of LaunchAct unchanged, so it launches the game identically.
 */
package com.torrera.kwlogic.act;

public class Launch64Act extends LaunchAct{
}
