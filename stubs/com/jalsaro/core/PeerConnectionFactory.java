// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

import android.content.Context;

import com.jalsaro.core.audio.JavaAudioDeviceModule;

public class PeerConnectionFactory {
    public static class InitializationOptions {
        final Context applicationContext;
        final String fieldTrials;

        private InitializationOptions(Context applicationContext, String fieldTrials) {
            this.applicationContext = applicationContext;
            this.fieldTrials = fieldTrials;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private String fieldTrials = "";
            private boolean enableInternalTracer;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, fieldTrials);
            }
        }
    }

    public static class Options {
        public boolean disableNetworkMonitor;
    }

    /**
     * The options, audio device module and codec factories set here are never read, so every
     * factory built is the same; the real builder passes them to the native layer.
     */
    public static class Builder {
        private Options options;
        private JavaAudioDeviceModule audioDeviceModule;
        private BuiltinAudioDecoderFactoryFactory audioDecoderFactoryFactory;
        private HardwareVideoEncoderFactory videoEncoderFactory;
        private DefaultVideoDecoderFactory videoDecoderFactory;

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setAudioDeviceModule(JavaAudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setAudioDecoderFactoryFactory(BuiltinAudioDecoderFactoryFactory factoryFactory) {
            if (factoryFactory == null) throw new IllegalArgumentException("null audio decoder factory");
            audioDecoderFactoryFactory = factoryFactory;
            return this;
        }

        public Builder setVideoEncoderFactory(HardwareVideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        /** As the real one, refuses to build before initialize has been called. */
        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initialized == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory();
        }
    }

    private static InitializationOptions initialized;
    private boolean disposed;

    public static void initialize(InitializationOptions options) {
        if (options == null || options.applicationContext == null) {
            throw new IllegalArgumentException("no application context");
        }
        // Only the options are kept: no native library is loaded and the field trials are not
        // applied.
        initialized = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Null, as from the native layer, for a disposed factory or a configuration with no usable ICE server. */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        // An empty ICE server list gives null here, though the real factory accepts one.
        if (disposed || observer == null || rtcConfig == null || rtcConfig.iceServers.isEmpty()) return null;
        for (PeerConnection.IceServer server : rtcConfig.iceServers) {
            for (String url : server.urls) {
                if (url == null || url.isEmpty()) return null;
            }
        }
        return new PeerConnection(observer);
    }

    public void dispose() {
        disposed = true;
    }
}
