/*
 * Receives decode-end and render-end durations measured from decode start.
 */
package io.welvilio.perf;

public interface OnRenderEventListener {
    void onDecodeEnd(long deltaNanos);
    void onRenderEnd(long deltaNanos);
}
