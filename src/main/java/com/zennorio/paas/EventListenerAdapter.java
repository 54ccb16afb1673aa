package com.zennorio.paas;

/**
 * Event listener adapter
 */
public abstract class EventListenerAdapter {
    /**
     * on error callback
     *
     * @param errCode error code
     * @param errMsg  error message
     */
    public void onError(int errCode, String errMsg) {
    }

    /**
     * on duration callback
     *
     * @param currentDuration current duration time
     */
    public void onDuration(long currentDuration) {
    }

    /**
     * on progress callback
     *
     * @param currentProgress current progress
     * @param maxProgress     max progress
     */
    public void onProgress(long currentProgress, long maxProgress) {
    }

    /**
     * on stat callback
     *
     * @param key stat key
     * @param nt  stat nt
     */
    public void onStat(String key, long nt) {
    }
}
