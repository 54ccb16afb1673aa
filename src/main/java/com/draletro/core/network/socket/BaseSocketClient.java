/*
 * Base for socket clients that holds the listener, the released flag and the AccelerateType used
 * to build log tags. readyRelease2 and release both set released, and connect clears it again.
 * Subclasses do the actual connection work.
 */
package com.draletro.core.network.socket;

import com.draletro.core.common.log.VIULogger;
import com.draletro.core.network.api.NetConfig;

public abstract class BaseSocketClient implements SocketClient {

    public SocketListener listener;
    public boolean released = false;
    public NetConfig.AccelerateType type;

    public BaseSocketClient(NetConfig.AccelerateType type) {
        this.type = type;
    }

    @Override
    public void readyRelease2() {
        VIULogger.water(8, getTag(), "API-> readyRelease()");
        released = true;
    }

    @Override
    public final void setListener(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * 连接到服务器(同步阻塞要在子线程执行)
     */
    @Override
    public boolean connect() {
        // Subclasses call this first to clear released. NetworkSocket ignores the false it
        // returns.
        released = false;
        return false;
    }

    public String getTag() {
        return type + "_Socket";
    }

    @Override
    public void release() {
        VIULogger.water(8, getTag(), "API-> release()");
        released = true;
    }
}
