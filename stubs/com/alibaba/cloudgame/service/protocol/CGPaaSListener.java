// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame.service.protocol;

/** Receives the SDK events: type is the event family ("10", "20", "270" ...), code the event, level its kind. */
public interface CGPaaSListener {
    void onGameEvent(String handlerId, String type, String code, Object msg, String level);
}
