/*
 * Receives either the captured image bytes or a failure message.
 */
package com.draletro.play.api;

public interface OnScreenshotCallBack {

    void onSuccess(byte[] bytes);

    void onFailed(String message);
}
