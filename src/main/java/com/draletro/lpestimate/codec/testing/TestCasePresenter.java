/*
 * Runs the codec benchmark by playing each loaded test video in turn on one shared Surface and
 * collecting one latency item per video. init creates an empty result, start loads the test cases,
 * and play, called after configSurface, starts the chain. Each player's finish callback marks its
 * case done, records its level and latency, and plays the next pending case. When no case is left,
 * the collected result is published through CodecResultManager.
 */
package com.draletro.lpestimate.codec.testing;

import android.app.Activity;
import android.view.Surface;

import com.draletro.lpestimate.codec.CodecEstimateResult;
import com.draletro.lpestimate.codec.CodecResultManager;
import com.draletro.lpestimate.config.TestConfig;
import com.draletro.lpestimate.player.PlayerFinishListener;
import com.draletro.lpestimate.player.PlayerListener;
import com.draletro.lpestimate.player.PlayerProgress;
import com.draletro.lpestimate.player.VideoPlayer;
import com.draletro.lpestimate.util.AsyncLoader;
import com.draletro.lpestimate.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 硬编码测试case
 */
public class TestCasePresenter implements TestPresenter {

    private Activity activity;
    private VideoPlayer player;
    private TestListener listener;
    private List<TestCaseModel.TestCase> testCases = new ArrayList<>();
    private Surface surface;
    private CodecResultManager codecManager;
    private CodecEstimateResult result;

    public TestCasePresenter(Activity activity, TestListener listener) {
        this.activity = activity;
        this.listener = listener;
        if (this.listener != null) {
            this.listener.setPresenter(this);
        }
    }

    @Override
    public void configSurface(Surface surface) {
        Logger2.debug("TestCasePresenter", "configSurface..");
        this.surface = surface;
    }

    @Override
    public void play() {
        playNextVideo();
    }

    @Override
    public void init() {
        Logger2.debug("TestCasePresenter", "init..");
        codecManager = CodecResultManager.getInstance();
        codecManager.addListener(resultListener);
        result = new CodecEstimateResult();
    }

    @Override
    public void start() {
        new AsyncLoader<List<TestCaseModel.TestCase>>() {
            @Override
            public List<TestCaseModel.TestCase> load() {
                // On failure this returns null, so testCases stays empty and the view is never
                // shown, which means playback never starts.
                if (TestCaseModel.unzipAssets(activity)) {
                    return TestCaseModel.loadTestCases(TestConfig.getTestDir(activity));
                }
                return null;
            }

            @Override
            public void onLoaded(List<TestCaseModel.TestCase> s) {
                if (s != null) {
                    // A successful load with no valid cases still shows the view. The first play()
                    // then finds every case done and publishes an empty result.
                    testCases = s;
                    if (listener != null) {
                        listener.showTextureView();
                    }
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onLoadComplete();
                }
            }
        }.execute();

    }

    @Override
    public void destroy() {
        Logger2.debug("TestCasePresenter", "destroy..");
        // Only the current player needs stopping, because earlier players were destroyed as each
        // next video began.
        if (player != null) {
            player.destroy();
        }
        if (codecManager != null) {
            codecManager.removeListener(resultListener);
        }
    }

    private CodecResultManager.ResultListener resultListener = new CodecResultManager.ResultListener() {
        @Override
        public void onResult(CodecEstimateResult result) {
            // no op
        }
    };

    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onProgress(PlayerProgress progress) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    };

    /**
     * Destroying the previous player first keeps at most one player on the surface. Cases run in
     * list order, and the first case not yet done is the one played.
     */
    private void playNextVideo() {
        Logger2.debug("TestCasePresenter", "playNextVideo");
        if (player != null) {
            player.destroy();
        }
        if (!allDone()) {
            for (TestCaseModel.TestCase testCase : testCases) {
                if (!testCase.done) {
                    VideoPlayer.Config config = new VideoPlayer.Builder()
                            .setName(testCase.name)
                            .setFps(testCase.fps)
                            .setHeight(testCase.height)
                            .setWidth(testCase.width)
                            .build();
                    player = VideoPlayer.create(activity, config);
                    player.setDataSource(testCase.path);
                    player.setSurface(surface);
                    player.setFinishListener(new PlayerFinishCallback(testCase));
                    player.setPlayerListener(playerListener);
                    player.start();
                    break;
                }
            }
        } else {
            // Reached when every case is done, or when there are none.
            codecManager.setResult(result);
        }
    }

    /**
     * Returns true for a null or empty list, which lets an empty run publish at once.
     */
    private boolean allDone() {
        boolean all = true;
        if (testCases != null) {
            for (TestCaseModel.TestCase testCase : testCases) {
                if (!testCase.done) {
                    all = false;
                }
            }
        }
        return all;
    }

    /**
     * Tied to one test case, so the case whose player ended is the one marked done.
     */
    public class PlayerFinishCallback implements PlayerFinishListener {

        private TestCaseModel.TestCase testCase;

        public PlayerFinishCallback(TestCaseModel.TestCase testCase) {
            this.testCase = testCase;
        }

        @Override
        public void onFinished() {
            testCase.done = true;
            // player still refers to the player that just finished, because playNextVideo replaces
            // it only afterwards. levelOf may give null for an unrecognized case.
            result.addItem(new CodecEstimateResult.Item(
                    TestCaseModel.levelOf(testCase),
                    player.getLatency()));
            playNextVideo();
        }
    }
}
