/*
 * Checks GlobalSettingActivity against stored state. The air_screen switch is saved and shown by a
 * new screen, and about starts SettingActivity. Picking the debug environment kills the process
 * after a delay, and rerunning the application's onCreate then changes Common.ENV and
 * UrlHelper.BASE_URL. Each check builds a fresh activity, so whatever holds across screens comes
 * from stored state, not from the instance.
 */
package com.torrera.yuanshenmap.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.widget.TextView;

import com.torrera.lib.Common;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.UrlHelper;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.TimeUnit;

/** The settings screen: the air-screen switch is kept, the chosen environment is used after the restart, about opens. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSettingActivityTest {

    @Test
    public void theAirScreenSwitchIsKeptAndAboutOpensTheAboutScreen() {
        try (ActivityController<GlobalSettingActivity> c = Robolectric.buildActivity(GlobalSettingActivity.class).setup()) {
            GlobalSettingActivity activity = c.get();
            // The build label ends in the environment name, PRO before any switch.
            assertEquals("打包时间:local--环境:PRO", ((TextView) activity.findViewById(R.id.build_time)).getText().toString());

            SwitchButton airScreen = activity.findViewById(R.id.air_screen_sb);
            airScreen.performClick();
            assertTrue(airScreen.isChecked());
            // The click writes true under the air_screen key, and the second screen below reads it
            // back.
            assertTrue(SPUtil.getBoolean("air_screen", false));

            activity.findViewById(R.id.about_us_tv).performClick();
            assertEquals(SettingActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // a new screen shows the kept switch
        try (ActivityController<GlobalSettingActivity> c = Robolectric.buildActivity(GlobalSettingActivity.class).setup()) {
            // A brand-new activity shows the switch on, which can only come from the stored value.
            assertTrue(((SwitchButton) c.get().findViewById(R.id.air_screen_sb)).isChecked());
        }
    }

    @Test
    public void theChosenEnvironmentIsTheOneUrlHelperUsesAfterTheRestart() {
        // Captured before the switch, because rerunning onCreate below reassigns BASE_URL.
        String productionUrl = UrlHelper.BASE_URL;
        try (ActivityController<GlobalSettingActivity> c = Robolectric.buildActivity(GlobalSettingActivity.class).setup()) {
            GlobalSettingActivity activity = c.get();
            assertEquals("当前为:正式环境", ((TextView) activity.findViewById(R.id.env_tv)).getText().toString());
            activity.findViewById(R.id.rb_debug).performClick();
            // Advances the main looper by 500 ms so the delayed restart has run.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // ShadowProcess records the kill of the current pid instead of ending the test JVM.
            assertTrue("the switch restarts the process", ShadowProcess.wasKilled(Process.myPid()));
        }
        // the restarted process starts the application again
        RuntimeEnvironment.getApplication().onCreate();
        // onCreate has just rerun the application start, which is expected to pick up the stored
        // DEBUG choice and a different base URL.
        assertEquals(Common.DEBUG, Common.ENV);
        assertNotEquals(productionUrl, UrlHelper.BASE_URL);
        try (ActivityController<GlobalSettingActivity> c = Robolectric.buildActivity(GlobalSettingActivity.class).setup()) {
            assertEquals("打包时间:local--环境:DEBUG", ((TextView) c.get().findViewById(R.id.build_time)).getText().toString());
            // Both labels now name DEBUG, the same environment that Common.ENV holds.
            assertEquals("当前为:DEBUG环境", ((TextView) c.get().findViewById(R.id.env_tv)).getText().toString());
        }
    }
}
