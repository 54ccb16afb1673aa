package com.torrera.yuanshenmap.zennorio.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.zennorio.entity.CloudEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import rx.subscriptions.CompositeSubscription;

/** The user's vip info fetched from the stand-in for the game's servers. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    @After
    public void stopServices() {
        AppRun.stopServices();
    }

    /** Once its answer is in, the fetch (and the screen it holds) no longer sits in the helper's shared container. */
    @Test
    public void answeredVipFetchLeavesTheSharedContainer() throws Exception {
        AppRun.startServers();
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CloudEntity game = new CloudEntity();
        game.app_id = "1001";
        game.game_id = "g-vip";
        game.user_id = "u-vip";
        game.user_token = "t-u-vip";
        game.type = "1";
        game.device = "d1";
        boolean[] answered = {false};
        UserInfoManager.getVipInfo(screen, game, info -> answered[0] = true);
        assertTrue(AppRun.runUntil(() -> answered[0], 10_000));
        Field shared = UserInfoManager.class.getDeclaredField("compositeSubscription");
        shared.setAccessible(true);
        assertFalse(((CompositeSubscription) shared.get(null)).hasSubscriptions());
    }
}
