// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.utils;

public class StatusCallbackUtil {
    /** The key of the status code in a player status message. */
    public static final String STATUS = "status";
}
