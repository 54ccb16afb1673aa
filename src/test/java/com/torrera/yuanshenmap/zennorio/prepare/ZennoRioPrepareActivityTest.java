package com.torrera.yuanshenmap.zennorio.prepare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrera.lib.Common;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.UrlHelper;
import com.torrera.yuanshenmap.utils.SpUtilsConstants;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;
import com.torrera.yuanshenmap.zennorio.guide.GuideActivity;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.yuanshenmap.zennorio.server.KeepService;
import com.torrera.zennorio.ZennoRioHelper;
import com.torrera.zennorio.entity.CloudEntity;
import com.zennorio.paas.AesCipher;
import com.zennorio.paas.net.base.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A cloud game opened from the companion app: the guide screen hands it to the queue screen. */
@RunWith(RobolectricTestRunner.class)
public class ZennoRioPrepareActivityTest {

    private static CloudEntity game() {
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
        return game;
    }

    /** The guide opens the queue screen for the link, with the keep-alive service the guide started. */
    private static ZennoRioPrepareActivity openFromGuide(CloudEntity game) {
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
        return Robolectric.buildActivity(ZennoRioPrepareActivity.class, queue).setup().get();
    }

    @Test
    public void guideLinkOpensTheQueueScreenWhichShowsThePosition() {
        ZennoRioPrepareActivity prepare = openFromGuide(game());
        assertEquals("g-8", CloudLocalManager.getInstance().getCurrentCloudEntity().game_id);

        prepare.onPreparing(12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView position = dialog.findViewById(R.id.queue_position_tv);
        assertTrue(position.getText().toString(), position.getText().toString().contains("12"));
    }

    /**
     * The user's state on the cloud-game server (the game still held, on the fast channel) merges the
     * last entry type into the link's entity; the game screen that the queue's end opens reads the merged
     * enter_type and is_vip, not the link's.
     */
    @Test
    public void gameScreenReadsTheEntryDataMergedAtTheQueuesEnd() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/arcade/userStatus")) {
                    String data = "{\"status\":3,\"gid\":\"g-8\",\"ulevel\":1}";
                    return new MockResponse().setBody("{\"errCode\":1,\"errMsg\":\"\",\"data\":" + data
                            + ",\"sign\":\"" + AesCipher.INSTANCE.sign(data) + "\"}");
                }
                // the app server: the user's vip and time (no member), and the game's lines (none)
                return new MockResponse().setBody("{\"code\":100,\"msg\":\"\",\"result\":"
                        + "{\"vip\":{\"is_vip\":false},\"cloudtime\":{},\"list\":[]}}");
            }
        });
        server.start();
        int env = Common.ENV;
        try {
            // a test environment: the queue screen skips its check of the public network
            Common.ENV = Common.DEBUG;
            UrlHelper.BASE_URL = server.url("/api").toString();
            ZennoRioHelper.getInstance();
            UrlConfig.INSTANCE.init(server.url("/arcade/").toString(), "");
            // the last entry of this game was on the fast channel
            SpUtilsConstants.INSTANCE.setLastTimeEnterType("1001", "1");
            CloudEntity game = game();
            game.device = "d1";
            game.enter_type = "0";
            game.is_vip = "0";
            ZennoRioPrepareActivity prepare = openFromGuide(game);
            CloudEntity queued = CloudLocalManager.getInstance().getCurrentCloudEntity();
            for (int i = 0; i < 500 && !"1".equals(queued.enter_type); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("1", queued.is_vip);

            prepare.onPrepared("", "");
            Intent screen = shadowOf(prepare).getNextStartedActivity();
            while (screen != null && !ZennoRioDetailActivity.class.getName().equals(screen.getComponent().getClassName())) {
                screen = shadowOf(prepare).getNextStartedActivity();
            }
            assertNotNull(screen);
            CloudEntity read = Robolectric.buildActivity(ZennoRioDetailActivity.class, screen).create().get().getCloudEntity();
            assertEquals("1", read.enter_type);
            assertEquals("1", read.is_vip);
        } finally {
            Common.ENV = env;
            UrlHelper.init();
            // the lines fetched here stay in the process-wide helper; later screens start without them
            Field lines = RegionalHelper.class.getDeclaredField("currentRegionalResultInfo");
            lines.setAccessible(true);
            lines.set(RegionalHelper.getInstance(), null);
            server.shutdown();
        }
    }
}
