// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame.service.model;

public class CGKeyboardEventObj {
    public int keyCode;
    public int action;
}
