/*
 * Single action interface with no arguments and no result.
 */
package com.zennorio.paas;

public interface Task {
    void run();
}
