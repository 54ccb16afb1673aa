package com.torrera.yuanshenmap.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.EnvHelper;
import com.torrera.yuanshenmap.utils.SPUtil;
import com.torrera.yuanshenmap.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings screen: the air-screen switch is kept, the environment choice is kept, about opens. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSettingActivityTest {

    @Test
    public void theAirScreenSwitchIsKeptAndAboutOpensTheAboutScreen() {
        try (ActivityController<GlobalSettingActivity> c = Robolectric.buildActivity(GlobalSettingActivity.class).setup()) {
            GlobalSettingActivity activity = c.get();
            assertEquals("打包时间:local--环境:PRO", ((TextView) activity.findViewById(R.id.build_time)).getText().toString());

            SwitchButton airScreen = activity.findViewById(R.id.air_screen_sb);
            airScreen.performClick();
            assertTrue(airScreen.isChecked());
            assertTrue(SPUtil.getBoolean("air_screen", false));

            activity.findViewById(R.id.about_us_tv).performClick();
            assertEquals(SettingActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // a new screen shows the kept switch
        try (ActivityController<GlobalSettingActivity> c = Robolectric.buildActivity(GlobalSettingActivity.class).setup()) {
            assertTrue(((SwitchButton) c.get().findViewById(R.id.air_screen_sb)).isChecked());
        }
    }

    @Test
    public void choosingAnEnvironmentKeepsIt() {
        try (ActivityController<GlobalSettingActivity> c = Robolectric.buildActivity(GlobalSettingActivity.class).setup()) {
            GlobalSettingActivity activity = c.get();
            assertEquals("当前为:DEBUG环境", ((TextView) activity.findViewById(R.id.env_tv)).getText().toString());
            activity.findViewById(R.id.rb_ot).performClick();
            assertEquals(2, EnvHelper.getEnv());
            assertEquals("OT环境", EnvHelper.getEnvString());
        }
    }
}
