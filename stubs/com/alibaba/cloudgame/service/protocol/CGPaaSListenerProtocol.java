// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame.service.protocol;

/** The event listeners of one bizId (implemented by CGPaaSListenerAdapter). */
public interface CGPaaSListenerProtocol {
    boolean addListener(CGPaaSListener listener);

    boolean removeListener(CGPaaSListener listener);

    void clearData();

    void onListener(String handlerId, String methodLevel, String type, String code, Object msg);
}
