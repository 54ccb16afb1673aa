/*
 * Parses three minute ranges with Gson and checks that a wait of 30, which falls in none of them,
 * formats to UNKNOW.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/** The lines' busy level from the server's minute ranges. */
public class RegionalWaitingInfoEntityTest {

    @Test
    public void aRangeTheServerLeavesOutMatchesNoLongWait() {
        RegionalWaitingInfoEntity levels = new Gson().fromJson("{\"leisure\":\"0-5\",\"less\":\"6-10\",\"busy\":\"11-20\"}", RegionalWaitingInfoEntity.class);
        assertEquals(RegionalLineStatus.UNKNOW, levels.format(30));
    }
}
