/*
 * Receives one sensor reading: its type and three axis values.
 */
package com.draletro.play.api;

public interface OnSensorListener {

    void onSensorChanged(int sensorType, float x, float y, float z);
}
