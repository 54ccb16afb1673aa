/*
 * Callbacks for a received signal number or an exception, each with a Java stack string.
 */
package com.velrinix.exception;

public interface ExceptionObserver {
  void onSignalReceived(int signal, String javaStack);

  void onExceptionReceived(String javaStack);
}
