/*
 * Saves the last queue position and queue id in SPUtil preferences, and later reports whether a
 * new position for the same id has moved past the saved one.
 */
package com.torrera.yuanshenmap.zennorio.prepare;

import com.torrera.yuanshenmap.utils.SPUtil;

/**
 * Description:记录上次排队超时的位置
 */
public class LastQueueErrorCheck {

    private final static String LAST_QUEUE_ERROR = "last_queue_error";
    private final static String LAST_QUEUE_ID = "last_queue_id";

    public static void setCurrentPos(int pos, String id) {
        SPUtil.setInt(LAST_QUEUE_ERROR, pos);
        SPUtil.setString(LAST_QUEUE_ID, id);
    }

    public static boolean isLastQueueError(int pos, String id) {
        int previousPos = SPUtil.getInt(LAST_QUEUE_ERROR, -1);
        String previousID = SPUtil.getString(LAST_QUEUE_ID, "");

        // Only a saved position other than -1, a non-empty saved id, the same id and a larger
        // position count. For example, saved 3 and now 5 returns true and resets the record to -1
        // and empty, so the check fires once.
        if (previousPos != -1 && !previousID.equals("") && pos > previousPos && id.equals(previousID)) {
            setCurrentPos(-1,"");
            return true;
        } else {
            return false;
        }
    }
}
