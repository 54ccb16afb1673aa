package com.draletro.play.api;

/**
 * Callback for one location request: failures arrive as an ErrorType, successes as latitude,
 * longitude and accuracy.
 */
public interface OnLocationListener {
    /**
     * GPS/网络关闭/权限被拒 定位失败回调
     *
     * @param type 失败原因
     */
    void onError(ErrorType type);

    /**
     * GPS/网络定位成功回调
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param accuracy  精度
     */
    void onLocated(float latitude, float longitude, float accuracy);

    /**
     * Failure reasons passed to onError; PERMISSION_DENY_NOASK is kept apart from a plain denial.
     */
    public enum ErrorType {
        /**
         * GPS关闭
         */
        GPS_CLOSED,
        /**
         * 权限被拒绝
         */
        PERMISSION_DENY,
        /**
         * 权限被拒不再询问
         */
        PERMISSION_DENY_NOASK
    }

}
