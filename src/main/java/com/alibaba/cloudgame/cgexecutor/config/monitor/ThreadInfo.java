/*
 * Holds one thread's id, name and formatted stack text, as cached by ThreadNumCollector.
 */
package com.alibaba.cloudgame.cgexecutor.config.monitor;

public class ThreadInfo {
    public long id;
    public String name;
    public String stackTraces;
}
