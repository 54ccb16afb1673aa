/*
 * A Task whose run method does nothing.
 */
package com.zennorio.paas;

public class NoOpListener implements Task {

    @Override
    public void run() {
    }
}
