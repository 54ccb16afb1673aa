/*
 * Runs the codec benchmark for a caller and reports its progress and result. start() creates a
 * TestCasePresenter that loads the test videos, and adds a hidden TextureView to the supplied
 * layout. Once the cases load, the presenter asks for the view to be shown. When the view's
 * surface texture becomes available, a Surface is passed to the presenter and playback begins.
 * Progress from the presenter, and the final result from the shared CodecResultManager, go to the
 * registered listener. setRenderLayout must be called before start, and destroy removes the
 * listener registration and the view.
 */
package com.draletro.lpestimate.codec;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draletro.lpestimate.CodecEstimator;
import com.draletro.lpestimate.EstimatorManager;
import com.draletro.lpestimate.player.PlayerProgress;
import com.draletro.lpestimate.codec.testing.TestCasePresenter;
import com.draletro.lpestimate.codec.testing.TestListener;
import com.draletro.lpestimate.codec.testing.TestPresenter;
import com.draletro.lpestimate.suggest.SuggestEstimatorImpl;
import com.draletro.lpestimate.util.Logger2;

public class CodecEstimatorImpl implements CodecEstimator,
        CodecResultManager.ResultListener,
        TextureView.SurfaceTextureListener, TestListener {
    private TestPresenter presenter;
    private CodecEstimateListener resultListener;
    private CodecResultManager resultManager;
    private SuggestEstimatorImpl suggestEstimator;
    private TextureView textureView;
    private FrameLayout renderLayout;
    private Surface surface;

    /**
     * Both collaborators are shared instances fetched at construction. The cast assumes the
     * suggestion estimator is a SuggestEstimatorImpl.
     */
    public CodecEstimatorImpl(Context context) {
        resultManager = CodecResultManager.getInstance();
        suggestEstimator = (SuggestEstimatorImpl) EstimatorManager.getSuggestEstimator();
    }

    @Override
    public void onLoadComplete() {
        // no op
    }

    /**
     * CodecResultManager.setResult posts this call to the main thread.
     */
    @Override
    public void onResult(CodecEstimateResult result) {
        Logger2.debug("CodecEstimator", "onResult: " + result.getModel().toString());
        // The raw result is stored for suggestions before any conversion, so it is kept even when
        // no listener is set.
        suggestEstimator.setCodecResult(result);
        if (resultListener != null) {
            resultListener.onResult(ResultConverter.convert(result));
        }
    }

    @Override
    public void setPresenter(TestPresenter presenter) {
        //no op
    }

    @Override
    public void onProgress(PlayerProgress progress) {
        if (resultListener != null) {
            resultListener.onProgress(
                    progress.name,
                    progress.current,
                    progress.total,
                    progress.latency,
                    progress.progress);
        }
    }

    /**
     * The view starts as GONE and is not drawn, so its SurfaceTexture, and with it playback, waits
     * until this call.
     */
    @Override
    public void showTextureView() {
        textureView.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroy() {
        // Stops the presenter's current player and its own registration before this object's
        // listener is removed.
        presenter.destroy();
        resultManager.removeListener(this);
        presenter = null;
        // Only the Surface wrapper is released here; the SurfaceTexture is left to the view.
        if (surface != null) {
            surface.release();
        }
        if (textureView != null) {
            renderLayout.removeView(textureView);
            textureView = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        Logger2.debug("CodecEstimator", "onSurfaceTextureAvailable");
        // The presenter needs the surface before play(), because each new VideoPlayer is given it.
        surface = new Surface(surfaceTexture);
        presenter.configSurface(surface);
        presenter.play();
    }

    /**
     * Returning true tells the view to release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger2.debug("CodecEstimator", "onSurfaceTextureDestroyed");
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Logger2.debug("CodecEstimator", "onSurfaceTextureSizeChanged");
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Logger2.debug("CodecEstimator", "onSurfaceTextureUpdated");
    }

    @Override
    public void setCodecEstimateListener(CodecEstimateListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void setRenderLayout(FrameLayout frameLayout) {
        this.renderLayout = frameLayout;
    }

    @Override
    public void start(Activity activity) {
        // A non-null presenter marks a run in progress, and only destroy clears it, so start
        // cannot be repeated without destroy.
        if (presenter != null) {
            throw new IllegalStateException("CodecEstimator is running..");
        }
        resultManager.addListener(this);
        presenter = new TestCasePresenter(activity, this);
        presenter.init();
        presenter.start();

        // Hidden until the test cases have loaded and showTextureView is called.
        textureView = new TextureView(activity);
        textureView.setVisibility(View.GONE);
        textureView.setSurfaceTextureListener(this);

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the video view beneath any existing children of the layout.
        renderLayout.addView(textureView, 0, params);
    }
}
