/*
 * Integer connection states: idle is 0, active 1, closed 2.
 */
package com.zennorio.paas;

/**
 * 定义状态
 */
public interface ConnectionState {

  int STATE_IDLE = 0;
  int STATE_ACTIVE = 1;
  int STATE_CLOSED = 2;

}
