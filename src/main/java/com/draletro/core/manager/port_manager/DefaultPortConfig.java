/*
 * Derives every service port from one base port by a fixed offset, and returns 0 for each of them
 * while the base port is 0 or negative.
 */
package com.draletro.core.manager.port_manager;

public class DefaultPortConfig implements PortConfig<Integer> {

    private int basePort = 0;

    @Override
    public void setPorts(Integer port) {
        // The Integer is unboxed here, so a null argument throws NullPointerException.
        this.basePort = port;
    }

    /**
     * 默认端口
     *
     * @return 端口
     */
    @Override
    public int getHttpPort() {
        // Base 8000 gives HTTP 8004, WebSocket 8026, video 8006, audio 8008, control 8017 and
        // signal 8015.
        return basePort > 0 ? basePort + 4 : 0;
    }

    /**
     * 默认端口
     *
     * @return 端口
     */
    @Override
    public int getWsPort() {
        return basePort > 0 ? basePort + 26 : 0;
    }

    /**
     * 默认端口
     *
     * @return 端口
     */
    @Override
    public int getVideoPort() {
        return basePort > 0 ? basePort + 6 : 0;
    }

    /**
     * 默认端口
     *
     * @return 端口
     */
    @Override
    public int getAudioPort() {
        return basePort > 0 ? basePort + 8 : 0;
    }

    /**
     * 默认端口
     *
     * @return 端口
     */
    @Override
    public int getControlPort() {
        return basePort > 0 ? basePort + 17 : 0;
    }

    /**
     * 默认端口
     *
     * @return 端口
     */
    @Override
    public int getSignalPort() {
        return basePort > 0 ? basePort + 15 : 0;
    }

    /**
     * @return 基准端口
     */
    @Override
    public int getBasePort() {
        return basePort;
    }
}
