/*
 * Grades a queue wait in minutes into a RegionalLineStatus by testing it against four minute
 * ranges held as strings.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class RegionalWaitingInfoEntity {
    // 各值为 "最小-最大" 形式的分钟范围
    private String less;
    private String full;
    private String busy;
    private String leisure;

    /**
     * Ranges are checked in the order leisure, less, busy, full, and the first one holding the
     * value wins, so overlaps go to the earlier status; e.g. leisure "0-5" and less "5-15" give
     * Leisure for 5 and Less for 6. A value in no range gives UNKNOW, and a missing leisure range
     * becomes 0-1, so 0 and 1 minute then give Leisure.
     */
    public RegionalLineStatus format(int queueMinute) {

        if (isLeisure(queueMinute)) {
            return RegionalLineStatus.Leisure;
        }
        if (isLess(queueMinute)) {
            return RegionalLineStatus.Less;
        }
        if (isBusy(queueMinute)) {
            return RegionalLineStatus.Busy;
        }
        if (isFull(queueMinute)) {
            return RegionalLineStatus.Full;
        }
        return RegionalLineStatus.UNKNOW;
    }

    /**
     * Each check parses its string again on every call, and both bounds are inclusive.
     */
    private boolean isLeisure(int queueMinute) {
        int[] range = getRange(leisure);
        return queueMinute >= range[0] && queueMinute <= range[1];
    }

    private boolean isFull(int queueMinute) {
        int[] range = getRange(full);
        return queueMinute >= range[0] && queueMinute <= range[1];
    }

    private boolean isBusy(int queueMinute) {
        int[] range = getRange(busy);
        return queueMinute >= range[0] && queueMinute <= range[1];
    }

    private boolean isLess(int queueMinute) {
        int[] range = getRange(less);
        return queueMinute >= range[0] && queueMinute <= range[1];
    }

    /**
     * Reads "min-max" as two inclusive bounds. A missing range, or a missing or non-numeric part, falls back to 0-1;
     * for example "5" gives [0, 1], so that status then matches only 0 or 1 minute.
     */
    private int[] getRange(String type) {
        int[] re = new int[2];
        try {
            String[] ranges = type.split("-");
            re[0] = Integer.parseInt(ranges[0]);
            re[1] = Integer.parseInt(ranges[1]);
        } catch (Exception e) {
            re[0] = 0;
            re[1] = 1;
        }
        return re;
    }

}
