/*
 * Audio encoder settings, built only through the nested AudioConfigBuilder because the constructor
 * is private. Each builder method forwards to a static setter that writes one field of the
 * builder's config and returns the written value. build hands back that same config object.
 */
package com.draletro.core.datacenter;

public class StreamAudioConfig {
  private  int packetLoss;
  private  int complexity;
  private  boolean enabled;
  private  boolean dtx;
  private  int sampleRate;
  private  int frameSize = 1024;
  private  boolean bitrateMode = false;
  private  int application;
  private  int channels;
  private  int bitrateModeValue;
  private  int bitrate;

  /**
   * Defaults before any builder call: complexity 2, enabled true, application 2, channels 3 and
   * frame size 1024. Every other number is 0 and dtx is off.
   */
  private StreamAudioConfig() {
    this.complexity = 2;
    this.enabled = true;
    this.application = 2;
    this.channels = 3;
  }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitrate() {
        return bitrate;
    }
    public int getBitrateModeValue() {
        return bitrateModeValue;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public int getComplexity() {
        return complexity;
    }

  public static class AudioConfigBuilder {
    /**
     * The builder owns a single config, so build returns the same object every time, and setters
     * called after build still change it.
     */
    private StreamAudioConfig config = new StreamAudioConfig();

    public AudioConfigBuilder() {
    }

    public StreamAudioConfig build() {
      return this.config;
    }


    public AudioConfigBuilder setPacketLoss(int packetLoss) {
      StreamAudioConfig.setPacketLoss(this.config, packetLoss);
      return this;
    }

    public AudioConfigBuilder setDtx(boolean dtx) {
      StreamAudioConfig.setDtx(this.config, dtx);
      return this;
    }

    /**
     * Mode 0 gives application 2 with channels 3, and mode 1 gives application 6 with channels
     * 252. Any other mode throws IllegalArgumentException before any field is written.
     */
    public AudioConfigBuilder setApplicationMode(int applicationMode) {
      if (applicationMode == 0) {
        setApplication(this.config, 2);
        StreamAudioConfig.setChannels(this.config, 3);
      } else {
        if (applicationMode != 1) {
          throw new IllegalArgumentException("Invalid audio configuration");
        }

        setApplication(this.config, 6);
        StreamAudioConfig.setChannels(this.config, 252);
      }

      setSampleRate(this.config, applicationMode);
      return this;
    }

    public AudioConfigBuilder setEnabled(boolean enabled) {
      StreamAudioConfig.setEnabled(this.config, enabled);
      return this;
    }

    public AudioConfigBuilder setChannels(int channels) {
      setBitrate(this.config, channels);
      return this;
    }

    /**
     * Stores the value in bitrateModeValue, which getBitrateModeValue returns.
     */
    public AudioConfigBuilder setBitrateMode(int value) {
      StreamAudioConfig.setBitrateMode(this.config, value);
      return this;
    }

    public AudioConfigBuilder setFrameSize(int frameSize) {
      StreamAudioConfig.setFrameSize(this.config, frameSize);
      return this;
    }

    public AudioConfigBuilder setComplexity(int complexity) {
      StreamAudioConfig.setComplexity(this.config, complexity);
      return this;
    }
  }

  /**
   * Each of these static setters writes one private field of the given config and returns its
   * argument unchanged. A null config throws NullPointerException.
   */
  public static int setChannels(final StreamAudioConfig config, final int channels) {
    config.channels = channels;
    return channels;
  }

  public static boolean setEnabled(final StreamAudioConfig config, final boolean enabled) {
    config.enabled = enabled;
    return enabled;
  }

  public static int setComplexity(final StreamAudioConfig config, final int complexity) {
    config.complexity = complexity;
    return complexity;
  }

  public static boolean setDtx(final StreamAudioConfig config, final boolean dtx) {
    config.dtx = dtx;
    return dtx;
  }

  public static int setSampleRate(final StreamAudioConfig config, final int sampleRate) {
    config.sampleRate = sampleRate;
    return sampleRate;
  }

  public static int setFrameSize(final StreamAudioConfig config, final int frameSize) {
    config.frameSize = frameSize;
    return frameSize;
  }

  public static int setBitrateMode(final StreamAudioConfig config, final int bitrateModeValue) {
    config.bitrateModeValue = bitrateModeValue;
    return bitrateModeValue;
  }

  public static int setPacketLoss(final StreamAudioConfig config, final int packetLoss) {
    config.packetLoss = packetLoss;
    return packetLoss;
  }

  public static int setBitrate(final StreamAudioConfig config, final int bitrate) {
    config.bitrate = bitrate;
    return bitrate;
  }

  public static int setApplication(final StreamAudioConfig config, final int application) {
    config.application = application;
    return application;
  }

}
