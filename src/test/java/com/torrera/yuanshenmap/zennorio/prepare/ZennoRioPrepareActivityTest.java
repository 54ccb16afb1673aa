package com.torrera.yuanshenmap.zennorio.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.zennorio.entity.CloudEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A cloud game opened from the companion app: the guide screen hands it to the queue screen. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioPrepareActivityTest {

    @Test
    public void guideLinkOpensTheQueueScreenWhichShowsThePosition() {
        CloudEntity game = new CloudEntity();
        game.app_id = "1001";
        game.game_id = "g-8";
        game.game_name = "Demo";
        game.user_id = "u1";
        game.user_token = "t1";
        game.level = "1";
        game.type = "1";
        game.cloud_screen = "1";
        game.tips = "[{\"interface_title\":\"排队时可以先看攻略\"}]";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zennorio://open?data=" + new Gson().toJson(game)));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, link).setup().get();

        // the guide starts the keep-alive service first (with the same intent object, which it then
        // points at the queue screen)
        assertNotNull(shadowOf(guide).getNextStartedService());
        Intent queue = shadowOf(guide).getNextStartedActivity();
        while (queue != null && !ZennoRioPrepareActivity.class.getName().equals(queue.getComponent().getClassName())) {
            queue = shadowOf(guide).getNextStartedActivity();
        }
        assertNotNull(queue);

        Robolectric.buildService(KeepService.class, queue).create();
        ZennoRioPrepareActivity prepare = Robolectric.buildActivity(ZennoRioPrepareActivity.class, queue).setup().get();
        assertEquals("g-8", CloudLocalManager.getInstance().getCurrentCloudEntity().game_id);

        prepare.onPreparing(12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView position = dialog.findViewById(R.id.queue_position_tv);
        assertTrue(position.getText().toString(), position.getText().toString().contains("12"));
    }
}
