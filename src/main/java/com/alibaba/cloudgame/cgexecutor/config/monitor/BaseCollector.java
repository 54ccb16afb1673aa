/*
 * Runs collectors as a chain over one shared map. process recurses down the successor chain first
 * and only then calls this link's doCollect, so the tail of the chain collects first.
 */
package com.alibaba.cloudgame.cgexecutor.config.monitor;

import java.util.HashMap;

public abstract class BaseCollector {
    public BaseCollector successor;

    public void process(HashMap<String, String> outInfo) {
        if (this.successor != null) {
            this.successor.process(outInfo);
        }
        doCollect(outInfo);
    }

    public void setSuccessor(BaseCollector successor) {
        this.successor = successor;
    }

    public abstract void doCollect(HashMap<String, String> outInfo);
}
