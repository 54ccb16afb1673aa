// Stand-in for the AM cloud-phone SDK core (engine type 2), which no registry serves: called members only; it plays no stream.
package com.nortetec.play;

import java.util.UUID;

public class SWRuntime {
    private static final SWRuntime INSTANCE = new SWRuntime();
    private final String uuid = UUID.randomUUID().toString();

    public static SWRuntime getInstance() {
        return INSTANCE;
    }

    /** This client's id, made once per process. */
    public String getUuid() {
        return uuid;
    }
}
