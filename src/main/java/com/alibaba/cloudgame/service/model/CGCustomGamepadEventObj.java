/*
 * Serializable record of one gamepad input, with a player index, event, action and two axis
 * values. It is stamped at construction, and toString lists every field for logging.
 */
package com.alibaba.cloudgame.service.model;

import android.os.SystemClock;

import java.io.Serializable;

public class CGCustomGamepadEventObj implements Serializable {
    
    public int playerIndex;

    public int event;

    public int action;

    public int xValue;

    public int yValue;

    public String source;

    /**
     * This is read from the uptime clock (milliseconds since boot) when the object is created, so
     * it marks creation time rather than any device event time.
     */
    public long eventTimestamp = SystemClock.uptimeMillis();

    public CGCustomGamepadEventObj() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CGCustomGamepadEventObj{");
        sb.append("playerIndex=").append(playerIndex);
        sb.append(", event=").append(event);
        sb.append(", action=").append(action);
        sb.append(", xValue=").append(xValue);
        sb.append(", yValue=").append(yValue);
        // A null source prints as 'null' inside the quotes.
        sb.append(", source='").append(source).append('\'');
        sb.append(", eventTimestamp=").append(eventTimestamp);
        sb.append('}');
        return sb.toString();
    }
}
