/*
 * Watches successive ping readings and calls the registered PingCallBack once a run of readings of
 * 100 or more has lasted over 5 seconds. Any reading below 100 ends the run.
 */
package com.torrera.yuanshenmap.zennorio.detail;

public class PingCheckMgr {

    /**
     * Start time in ms of the current high-ping run; 0 means no run is in progress.
     */
    private long lastFlagTime = 0;

    private PingCallBack callBack;

    public void setPingCallBack(PingCallBack pingCallBack) {
        this.callBack = pingCallBack;
    }
    /**
     * 游戏过程中Ping值提示判断
     * ping值>=100持续超过5s则回调
     */
    public void check(String pingText) {
        // Non-numeric text throws NumberFormatException. Example: readings of 120 at 0 s and 5.1 s
        // fire the callback on the second reading and reset, so the next high reading starts a new
        // run. setPingCallBack must be called before that point.
        int ping = Integer.parseInt(pingText);
        if (ping>= 100) {
            if (lastFlagTime == 0) {
                lastFlagTime = System.currentTimeMillis();
            } else {
                if ((System.currentTimeMillis() - lastFlagTime) > 5 * 1000) {
                    callBack.netNotGood();
                    clear();
                }
            }
        }else {
            clear();
        }
    }

    public void clear() {
        lastFlagTime = 0;
    }

    public interface PingCallBack {
        void netNotGood();
    }
}
