package com.torrera.zennorio;

/**
 * Queue progress of ZennoRioHelper.prepare: the position while queueing, then the assigned region
 * code and name, or an error.
 */
public interface OnGamePrepareListener {
    void onPreparing(int pos);

    void onPrepared(String regionCode, String regionName);

    void onError(String code, String msg);
}
