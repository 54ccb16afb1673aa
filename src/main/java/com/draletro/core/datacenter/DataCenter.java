/*
 * Holds one process-wide DataCenter that owns the session, connection, audio, stream and debug
 * state objects, all six created together in the private constructor. getInstance creates it
 * lazily with double-checked locking on the volatile field. release resets every holder and drops
 * the instance, so the next getInstance builds fresh objects. Getters hand out the same held
 * objects, so callers share and change them directly.
 */
package com.draletro.core.datacenter;

import com.draletro.core.common.log.VIULogger;

public class DataCenter {

    private volatile static DataCenter instance;

    private DataCenter() {
        connectState = new SessionInfo();
        lsState = new DataCenter2();
        connectStateHolder = new AppData();
        stateCache = new AudioConfig();

        streamConfig = new StreamConfig();
        debugConfig = new DebugConfig();
    }

    private SessionInfo connectState;
    private DataCenter2 lsState;
    private AppData connectStateHolder;
    private AudioConfig stateCache;
    private StreamConfig streamConfig;
    private DebugConfig debugConfig;

    public static DataCenter getInstance() {
        if (instance == null) {
            synchronized (DataCenter.class) {
                if (instance == null) {
                    VIULogger.water(3, "DataCenter", "API-> createInstance");
                    instance = new DataCenter();
                }
            }
        }
        return instance;
    }

    public static void release() {
        synchronized (DataCenter.class) {
            if (instance != null) {
                VIULogger.water(3, "DataCenter", "API-> releaseInstance");
                // Resetting before nulling means a caller still holding an old holder object sees
                // reset values, not the previous session's data.
                instance.resetAll();
                instance = null;
            }
        }
    }

    public AppData getConnectState() {
        return connectStateHolder;
    }

    public AudioConfig getStateCache() {
        return stateCache;
    }

    /**
     * Unlike the other getters, this is synchronized on the instance. It also recreates the
     * session holder if the field is null, so it never returns null.
     */
    public synchronized SessionInfo getSessionInfo() {
        SessionInfo state = connectState;
        if (state == null) {
            state = new SessionInfo();
            connectState = state;
        }
        return state;
    }


    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public StreamConfig getStreamConfig() {
        return streamConfig;
    }


    public DataCenter2 getLsState() {
        return lsState;
    }

    public void resetAll() {
        // Lock order here is the class lock first, then the instance lock taken inside
        // getSessionInfo.
        synchronized (DataCenter.class) {
            getSessionInfo().reset();
            getLsState().reset();
            getConnectState().reset();
            getStateCache().reset();
            getStreamConfig().resetDefaults();
            getDebugConfig().reset();
        }
    }
}
