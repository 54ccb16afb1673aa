/*
 * Holds the audio settings for playback: whether audio is enabled, muted, paused, auto-gained and
 * noise-suppressed, plus volume, ducking and mode. Changing the muted or paused state makes
 * AudioBinding2 refresh the audio state, while the other setters only store their value. reset
 * restores the paused state, the mode and ducking, and leaves the rest alone.
 */
package com.draletro.core.datacenter;

import com.draletro.play.binding.audio.AudioBinding2;

/**
 * 声音配置类
 */
public class AudioConfig {
    public boolean audioEnabled;
    private boolean audioMuted;
    /**
     * Starts true, so auto gain is on until switched off.
     */
    private boolean audioAutoGain = true;
    public boolean noiseSuppression = false;
    public boolean audioStereo = false;
    public int audioVolume = 70;

    public boolean audioDucking = false;
    /**
     * Default mode 3, which reset also restores.
     */
    public int audioMode = 3;
    private boolean audioPaused = false;

    public void reset(){
        this.audioPaused = false;
        this.audioMode = 3;
        this.audioDucking = false;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    /**
     * Stores the flag first, so the refresh reads the new value.
     */
    public void setAudioMuted(boolean isAudioMuted) {
        this.audioMuted = isAudioMuted;
        AudioBinding2.getInstance().refreshAudioState();
    }

    public int getAudioMode() {
        return audioMode;
    }

    public void setAudioAutoGain(boolean audioAutoGain) {
        this.audioAutoGain = audioAutoGain;
    }

    public void setAudioEnabled(boolean isAudioEnabled) {
        this.audioEnabled = isAudioEnabled;
    }

    public boolean isAudioMuted() {
        return audioMuted;
    }

    public void setAudioPaused(boolean isAudioPaused) {
        this.audioPaused = isAudioPaused;
        AudioBinding2.getInstance().refreshAudioState();
    }

    public boolean isAudioAutoGain() {
        return audioAutoGain;
    }

    public void setNoiseSuppression(boolean isNoiseSuppression) {
        this.noiseSuppression = isNoiseSuppression;
    }

    public boolean isAudioPaused() {
        return audioPaused;
    }
}
