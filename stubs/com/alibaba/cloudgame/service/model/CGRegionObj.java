// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame.service.model;

/** A region of the region list (event 401010), read with Gson. */
public class CGRegionObj {
    public String regionId;
    public String name;
    public int rtt;
}
