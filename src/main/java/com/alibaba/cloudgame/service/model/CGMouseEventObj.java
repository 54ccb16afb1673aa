/*
 * Serializable record of one mouse input: event, action, x and y values, and a source tag. It is
 * stamped at construction, and toString lists every field.
 */
package com.alibaba.cloudgame.service.model;

import android.os.SystemClock;

import java.io.Serializable;

public class CGMouseEventObj implements Serializable {

    public int event;

    public int action;

    public int xValue;

    public int yValue;

    public String source;

    /**
     * The uptime clock is sampled once, in the field initializer, so copying fields later does not
     * refresh the stamp.
     */
    public long eventTimestamp = SystemClock.uptimeMillis();

    public CGMouseEventObj() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CGMouseEventObj{");
        sb.append("event=").append(event);
        sb.append(", action=").append(action);
        sb.append(", xValue=").append(xValue);
        sb.append(", yValue=").append(yValue);
        sb.append(", source='").append(source).append('\'');
        sb.append(", eventTimestamp=").append(eventTimestamp);
        sb.append('}');
        return sb.toString();
    }
}
