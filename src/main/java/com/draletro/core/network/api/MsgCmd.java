/*
 * Command IDs carried with requests, where each response ID is its request ID plus one, as 10000
 * pairs with 10001.
 */
package com.draletro.core.network.api;

public enum MsgCmd {
    REQ_STARTPLAY(10000),
    RSP_STARTPLAY(10001),
    REQ_STOPPLAY(10002),
    RSP_STOPPLAY(10003),
    NOTIFY(10008),
    END(0);

    //命令ID
    public int mCmdID;

    MsgCmd(int cmdID) {
        mCmdID = cmdID;
    }

    public int getCmdID() {
        return mCmdID;
    }
}
