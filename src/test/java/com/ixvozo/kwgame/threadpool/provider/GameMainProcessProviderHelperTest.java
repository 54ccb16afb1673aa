/*
 * Checks the main-process store against the real application. An unset key reads as an empty
 * string, a stored value reads back, and storing an empty value leaves the earlier one in place.
 */
package com.ixvozo.kwgame.threadpool.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main-process store that game processes write their session id to. */
@RunWith(RobolectricTestRunner.class)
public class GameMainProcessProviderHelperTest {

    @Test
    public void storedSidIsReadBackAndAnEmptyOneKeepsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any add, the read gives "" rather than null.
        assertEquals("", GameMainProcessProviderHelper.getString(app, KWGameMainProvider.SID));

        GameMainProcessProviderHelper.add(app, KWGameMainProvider.SID, "sid-1");
        assertEquals("sid-1", GameMainProcessProviderHelper.getString(app, KWGameMainProvider.SID));

        GameMainProcessProviderHelper.add(app, KWGameMainProvider.SID, "");
        assertEquals("sid-1", GameMainProcessProviderHelper.getString(app, KWGameMainProvider.SID));
    }
}
