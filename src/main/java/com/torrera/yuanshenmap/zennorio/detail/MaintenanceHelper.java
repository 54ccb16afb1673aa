/*
 * Maps a count of seconds until cloud server maintenance to a notice. Exactly 0 gives an exit
 * result. Values within 10 seconds either side of 60, 300 or 900 give a toast tagged with that
 * minute count. Anything else gives null. Each call builds a new MaintenanceType holding the
 * message, the kind of action and the minute tag.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import com.ixvozo.kwgame.LogUtils;

public class MaintenanceHelper {

    public static final int TYPE_1=1;
    public static final int TYPE_5=5;
    public static final int TYPE_15=15;
    public static final int TYPE_0=0;

    public static final int MaintenanceType_EXIT=1;
    public static final int MaintenanceType_Toast=2;

    /**
     * Thresholds in seconds: 900, 300 and 60.
     */
    private final static int MINUTE_15 = 60 * 15;
    private final static int MINUTE_5 = 60 * 5;
    private final static int MINUTE_1 = 60;

    /**
     * 获取云服务器维护时间判断
     * 剩余0秒时退出，剩余约1、5、15分钟（前后10秒内）时提示
     */
    public static MaintenanceType getMaintenanceResult(int leftTime) {

        LogUtils.i("getMaintenanceResult "+leftTime);
        if (leftTime == 0) {
            return createExit();
        }

        // Windows are inclusive, so 50 to 70 gives the 1-minute toast; for example, 305 misses
        // this and matches the 5-minute window of 290 to 310.
        if (isRange(leftTime,MINUTE_1-10,MINUTE_1+10)) {
            //1分钟的提示
            return new MaintenanceType("云玩服务器将于1分钟后开启维护，请注意游戏进度保存并退出", MaintenanceType_Toast, TYPE_1);
        }

        if (isRange(leftTime, MINUTE_5- 10, MINUTE_5 + 10)) {
            return new MaintenanceType("云玩服务器将于5分钟后开启维护，请注意游戏进度保存并退出", MaintenanceType_Toast,TYPE_5);
        }

        if (isRange(leftTime, MINUTE_15 - 10, MINUTE_15 + 10)) {
            return new MaintenanceType("云玩服务器将于15分钟后开启维护，请注意游戏进度保存并退出", MaintenanceType_Toast,TYPE_15);
        }


        // Null covers every value outside the three windows, including negatives and gaps such as
        // 71 to 289.
        return null;
    }


    public static boolean isRange(int leftTime,int min,int max){
        return leftTime >= min && leftTime <= max;
    }

    public static MaintenanceType createExit(){
        return new MaintenanceType("云玩服务端目前处于维护中，即将退出游戏。", MaintenanceType_EXIT, TYPE_0);
    }


    /**
     * 维护提示的类型
     */
    public static class MaintenanceType {
        private String msg;
        private int type;
        /**
         * As built here, minute_type is TYPE_0 for the exit result and TYPE_1, TYPE_5 or TYPE_15
         * for toasts, and type is MaintenanceType_EXIT or MaintenanceType_Toast.
         */
        private int minute_type;

        public int getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public int getMinute_type() {
            return minute_type;
        }

        public MaintenanceType(String msg, int type,int minute_type) {
            this.msg = msg;
            this.type = type;
            this.minute_type = minute_type;
        }
    }



}
