/*
 * Adapts a two-argument Void callback to ResultCallback2 by ignoring both arguments and passing
 * null to onResult.
 */
package com.zennorio.paas;

public class DelegatingCallback implements BiCallback<Void, Void> {
    private final ResultCallback2 delegate;

    public DelegatingCallback(ResultCallback2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(Void aVoid, Void aVoid2) {
        delegate.onResult(null);
    }
}
