/*
 * Contract for a byte-fed codec with start, stop and flush lifecycle.
 */
package com.zennorio.paas;

public interface StreamCodec {

  void start();

  void stop();

  void flush();

  void feed(byte[] data);

  int queryState(int state);
}
