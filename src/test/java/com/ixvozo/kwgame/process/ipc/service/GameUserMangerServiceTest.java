package com.ixvozo.kwgame.process.ipc.service;

import static org.junit.Assert.assertEquals;

import com.torrera.lib.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameUserMangerServiceTest {

    /** Values set before uid and pkg are, and not saved yet, are still there when a getter reads them. */
    @Test
    public void unsavedValuesSurviveGetterBeforeUidAndPkg() throws Exception {
        AppUtils.setAppContext(RuntimeEnvironment.getApplication());
        GameUserMangerService service = new GameUserMangerService();
        service.addUserToken("token-1");
        service.setLevel("3");

        assertEquals("token-1", service.getUserToken());
        assertEquals("3", service.getLevel());
    }
}
