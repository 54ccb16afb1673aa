/*
 * Starts the local servers through AppRun and asks CloudExtDataHelper for a game's extension data.
 * It then waits up to ten seconds for either callback and checks that the helper's static
 * compositeSubscription holds no subscriptions.
 */
package com.torrera.yuanshenmap.zennorio.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrera.yuanshenmap.AppRun;
import com.torrera.yuanshenmap.retrofit.ApiException;
import com.torrera.yuanshenmap.zennorio.entity.ZennoRioExtEntity;
import com.torrera.zennorio.entity.CloudEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A game's extension data fetched from the stand-in for the game's servers. */
@RunWith(RobolectricTestRunner.class)
public class CloudExtDataHelperTest {

    @After
    public void stopServices() {
        // Runs after each test, even a failed one, so that servers left running do not reach later
        // tests.
        AppRun.stopServices();
    }

    /** Once its answer is in, the fetch no longer sits in the helper's shared container. */
    @Test
    public void answeredFetchLeavesTheSharedContainer() throws Exception {
        AppRun.startServers();
        CloudEntity game = new CloudEntity();
        game.app_id = "1001";
        game.game_id = "g-ext-line4";
        game.user_id = "u-ext";
        game.user_token = "t-u-ext";
        game.type = "1";
        // A one-element array lets the anonymous listener set a flag that the test can read,
        // because captured locals must be effectively final.
        boolean[] answered = {false};
        CloudExtDataHelper.getCloudExtData(game, new CloudExtDataHelper.CloudExtDataListener() {
            @Override
            public void onSuccess(ZennoRioExtEntity zennoRioExtEntity) {
                answered[0] = true;
            }

            @Override
            public void onError(ApiException e) {
                // An error also counts as an answer, because the test checks that the container is
                // emptied, not that the fetch succeeded.
                answered[0] = true;
            }
        });
        assertTrue(AppRun.runUntil(() -> answered[0], 10_000));
        // compositeSubscription is static, so any subscription left over would outlive this fetch.
        assertFalse(CloudExtDataHelper.compositeSubscription.hasSubscriptions());
    }
}
