/*
 * Enumerates server cluster types; only one is declared. Each constant pairs an index with a
 * description.
 */
package com.alibaba.cloudgame.service.model;

public enum CGServiceClusterType {
    CLUSTER_YUANJING(2, "clusterYuanJing");

    private String mDesc;
    private int mIndex;

    CGServiceClusterType(int index, String desc) {
        mDesc = desc;
        mIndex = index;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * It is static, so every constant shares the same key name.
     */
    public static String getServiceCulsterKey() {
        String key = "serverClusterType";
        return key;
    }
}
