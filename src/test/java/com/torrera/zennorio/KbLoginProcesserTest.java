/*
 * Starts the login on a bare activity and reads back, from Robolectric's record of started
 * activities, the explicit component, the extras and the request code of the intent it sent.
 */
package com.torrera.zennorio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class KbLoginProcesserTest {

    /** A login the game dispatches opens the host's verify screen, for a result, with the game's extras. */
    @Test
    public void startKbLoginOpensTheHostVerifyScreenWithTheGameExtras() {
        // Under Robolectric starting an activity is only recorded, so the other app's screen need
        // not exist.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> loginInfo = new HashMap<>();
        loginInfo.put("game_uid", "42");

        KbLoginProcesser.getInstance().startKbLogin(activity, loginInfo);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new ComponentName("com.ixvozo.hykb", "com.ixvozo.hykb.app.ui.mine.PaySdkVerifyActivity"),
                started.intent.getComponent());
        // The map's entry arrives as a string extra under the same key.
        assertEquals("42", started.intent.getStringExtra("game_uid"));
        assertEquals(KbLoginProcesser.REQUEST_KB_LOGIN, started.requestCode);
    }
}
