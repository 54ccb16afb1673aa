package com.torrera.zennorio;

/**
 * Shared flags and the key names used in service event messages.
 */
public class Common {
    public static final int PRO = 0;
    public static final int ENV = 0;
    public static final int OT = 2;

    public static final int DEBUG = 1;

    public static final String SERVICE_EVENT  = "service_event";
    public static final String TYPE  = "type";
    public static final String PAUSE  = "pause";

}
