/*
 * Declares a single no-argument destroy method for implementers.
 */
package com.zennorio.paas;

public interface Releasable {
    public void destroy();
}
