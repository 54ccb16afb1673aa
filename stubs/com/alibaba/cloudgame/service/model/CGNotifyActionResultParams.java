// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame.service.model;

public class CGNotifyActionResultParams {
    public String notifyType;
    public boolean enable;
}
