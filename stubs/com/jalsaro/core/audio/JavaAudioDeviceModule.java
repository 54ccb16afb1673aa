// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core.audio;

import android.content.Context;

/** The audio device module: it holds the settings it was built with; no audio is played or recorded. */
public class JavaAudioDeviceModule {
    public static class Builder {
        private final Context context;
        private int audioSource;
        private boolean stereoOutput;
        private boolean stereoInput;
        private boolean hardwareAec = true;
        private boolean hardwareNs = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public Builder setUseStereoOutput(boolean useStereoOutput) {
            stereoOutput = useStereoOutput;
            return this;
        }

        public Builder setUseStereoInput(boolean useStereoInput) {
            stereoInput = useStereoInput;
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            hardwareAec = use;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            hardwareNs = use;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    private final Builder settings;

    private JavaAudioDeviceModule(Builder settings) {
        this.settings = settings;
    }

    public static Builder builder(Context context) {
        if (context == null) throw new IllegalArgumentException("context");
        return new Builder(context);
    }
}
