/*
 * Declares an empty marker interface with no members.
 */
package com.nortetec.play.log;

public interface ErrorInfo {
}
