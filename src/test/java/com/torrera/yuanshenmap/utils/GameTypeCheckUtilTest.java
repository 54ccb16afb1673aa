/*
 * Checks that isFastPlayGame accepts the fast-play type constant and rejects null and the cloud
 * type constant.
 */
package com.torrera.yuanshenmap.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTypeCheckUtilTest {
    @Test
    public void fastGameTypeIsRecognisedAndNullIsNot() {
        assertTrue(GameTypeCheckUtil.isFastPlayGame(GameTypeCheckUtil.KB_GAME_TYPE_FAST));
        // A null type gives false instead of throwing.
        assertFalse(GameTypeCheckUtil.isFastPlayGame(null));
        assertFalse(GameTypeCheckUtil.isFastPlayGame(GameTypeCheckUtil.KB_GAME_TYPE_CLOUD));
    }
}
