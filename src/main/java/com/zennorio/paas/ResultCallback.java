/*
 * Receives a boolean status and a message string.
 */
package com.zennorio.paas;

public interface ResultCallback {
    void onResult(boolean status, String msg);
}
