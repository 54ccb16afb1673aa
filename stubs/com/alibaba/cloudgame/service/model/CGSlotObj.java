// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame.service.model;

/** The queue state of a prepare request (event 401020), read with Gson. */
public class CGSlotObj {
    public static final String STATE_DISPATCHEDG = "dispatched";
    public static final String STATE_WAITING = "waiting";

    public String slotstate;
    public Integer usersBefore;
}
