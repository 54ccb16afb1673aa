/*
 * Reads each service port from a map passed to setPorts, under one fixed key per service. A getter
 * returns 0 when the map is null, the key is absent or the value is not an Integer. There is no
 * base port, since the ports do not share one origin.
 */
package com.draletro.core.manager.port_manager;

import java.util.Map;

public class MapPortConfig implements PortConfig<Map<String, Integer>> {
    private Map<String, Integer> portMap;

    @Override
    public void setPorts(Map<String, Integer> portMap) {
        // The map reference is stored as given, so later changes by the caller show up in the
        // lookups.
        this.portMap = portMap;
    }

    /**
     * 不支持基准端口
     *
     * @return 0
     */
    @Override
    public int getBasePort() {
        return 0;
    }

    /**
     * 获取 commonCVideo 端口
     *
     * @return 端口
     */
    @Override
    public int getVideoPort() {
        // The catch covers a map whose values are not Integer at runtime despite its declared
        // type. A key that is present with a null value still throws NullPointerException when it
        // is unboxed. The same pattern repeats in every getter below.
        if (portMap != null && portMap.containsKey("commonCVideo")) {
            try {
                return portMap.get("commonCVideo");
            } catch (ClassCastException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取 commonCControl 端口
     *
     * @return 端口
     */
    @Override
    public int getControlPort() {
        if (portMap != null && portMap.containsKey("commonCControl")) {
            try {
                return portMap.get("commonCControl");
            } catch (ClassCastException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取 commonCAudio 端口
     *
     * @return 端口
     */
    @Override
    public int getAudioPort() {
        if (portMap != null && portMap.containsKey("commonCAudio")) {
            try {
                return portMap.get("commonCAudio");
            } catch (ClassCastException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取 rtcSignal 端口
     *
     * @return 端口
     */
    @Override
    public int getSignalPort() {
        if (portMap != null && portMap.containsKey("rtcSignal")) {
            try {
                return portMap.get("rtcSignal");
            } catch (ClassCastException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取 gsmHttp2 端口
     *
     * @return 端口
     */
    @Override
    public int getHttpPort() {
        if (portMap != null && portMap.containsKey("gsmHttp2")) {
            try {
                return portMap.get("gsmHttp2");
            } catch (ClassCastException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取 wsAVC 端口
     *
     * @return 端口
     */
    @Override
    public int getWsPort() {
        if (portMap != null && portMap.containsKey("wsAVC")) {
            try {
                return portMap.get("wsAVC");
            } catch (ClassCastException e) {
                return 0;
            }
        }
        return 0;
    }


}
