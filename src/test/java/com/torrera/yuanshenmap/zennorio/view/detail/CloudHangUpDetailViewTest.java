package com.torrera.yuanshenmap.zennorio.view.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.R;
import com.torrera.yuanshenmap.helper.UrlHelper;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioUserStatusEntity;
import com.torrera.yuanshenmap.zennorio.manger.CloudLocalManager;
import com.torrera.yuanshenmap.zennorio.prepare.regional.RegionalHelper;
import com.torrera.zennorio.entity.CloudEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The game screen's hang-up panel against the app server (a local one that records what it is sent). */
@RunWith(RobolectricTestRunner.class)
public class CloudHangUpDetailViewTest {

    /**
     * Hang is for members: a user who is not one (the stand-in answers unpaid, no hang time) is refused at the start
     * with the members' dialog and nothing is sent. A member with hang time left starts hanging up with no line cached:
     * the request goes out without a line id.
     */
    @Test
    public void hangUpWithoutACachedLineIsSentWithoutALineId() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // no lines fetched by an earlier game (the panel checks the current line against them)
        Field lines = RegionalHelper.class.getDeclaredField("currentRegionalResultInfo");
        lines.setAccessible(true);
        lines.set(RegionalHelper.getInstance(), null);
        try {
            UrlHelper.BASE_URL = server.url("/api").toString();
            ZennoRioDetailActivity screen = startGameScreen();
            CloudHangUpDetailView hang = screen.findViewById(R.id.cloud_hangup_detail_view);
            hang.updateUserInfo(new Gson().fromJson("{\"vip_info\":{\"is_vip\":false},\"hang_time\":{\"total_hang\":0},"
                    + "\"hang_config\":{\"max\":60,\"init\":0,\"gap\":5}}", ZennoRioUserStatusEntity.class));
            hang.findViewById(R.id.tv_start_hangup).performClick();
            assertEquals("云玩挂机是会员专属功能，会员每日免费赠送1小时挂机时长，点击立即购买会员吧~",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cloud_game_dialog_one_tv)).getText().toString());
            hang.updateUserInfo(new Gson().fromJson("{\"vip_info\":{\"is_vip\":true},\"hang_time\":{\"total_hang\":36000},"
                    + "\"hang_config\":{\"max\":60,\"init\":0,\"gap\":5}}", ZennoRioUserStatusEntity.class));

            hang.findViewById(R.id.tv_start_hangup).performClick();

            RecordedRequest request;
            List<HttpUrl> sent = new ArrayList<>();
            while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
                HttpUrl url = request.getRequestUrl();
                if ("setUserHang".equals(url.queryParameter("a"))) {
                    sent.add(url);
                }
            }
            assertFalse(sent.isEmpty());
            assertNull(sent.get(0).queryParameter("line_id"));
            assertEquals("5", sent.get(0).queryParameter("hang_mins"));
        } finally {
            UrlHelper.init();
            server.shutdown();
        }
    }

    /** The panel taken off the screen and put back (as its window is): a member's hang-up still starts and the answer shows. */
    @Test
    public void hangUpAfterThePanelIsAttachedAgainStarts() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"setUserHang".equals(request.getRequestUrl().queryParameter("a"))) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                }
                return new MockResponse().setBody("{\"code\":100,\"msg\":\"\",\"result\":{\"data\":{\"hang_info\":{\"gid\":8,"
                        + "\"start_time\":1,\"end_time\":301,\"seconds\":300},\"hang_time\":{\"total_hang\":36000}}}}");
            }
        });
        server.start();
        CloudLocalManager.getInstance().setHangupStatus(0);
        try {
            UrlHelper.BASE_URL = server.url("/api").toString();
            ZennoRioDetailActivity screen = startGameScreen();
            CloudHangUpDetailView hang = screen.findViewById(R.id.cloud_hangup_detail_view);
            ViewGroup parent = (ViewGroup) hang.getParent();
            int at = parent.indexOfChild(hang);
            parent.removeView(hang);
            parent.addView(hang, at);
            hang.updateUserInfo(new Gson().fromJson("{\"vip_info\":{\"is_vip\":true},\"hang_time\":{\"total_hang\":36000},"
                    + "\"hang_config\":{\"max\":60,\"init\":0,\"gap\":5}}", ZennoRioUserStatusEntity.class));

            hang.findViewById(R.id.tv_start_hangup).performClick();

            assertTrue(AppRun.runUntil(() -> CloudLocalManager.getInstance().isHangUping(), 10_000));
        } finally {
            UrlHelper.init();
            server.shutdown();
        }
    }

    /** The game screen of a type-1 game (g-8), with its hang-up panel. */
    private static ZennoRioDetailActivity startGameScreen() {
        CloudEntity game = new CloudEntity();
        game.app_id = "1001";
        game.game_id = "g-8";
        game.user_id = "u1";
        game.user_token = "t1";
        game.device = "d1";
        game.level = "1";
        game.type = "1";
        game.cloud_screen = "1";
        Intent intent = new Intent().putExtra("data", new Gson().toJson(game));
        return Robolectric.buildActivity(ZennoRioDetailActivity.class, intent).setup().get();
    }
}
