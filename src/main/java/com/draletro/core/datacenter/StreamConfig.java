/*
 * Holds the video and input settings for a stream session. These cover frame rate, quality level
 * and the fps and resolution derived from them, plus bitrate, orientation, screen mode, offsets,
 * cutout size, data scenes and per-session key material. setFrameRate and setQualityLevel keep
 * fps, width and height in step with the chosen enums. init re-applies both, then stamps the start
 * time and generates a fresh AES key and session id. The data scene setters also push the scene
 * code to VRtcContext, and parseVqInfo fills the vq fields from a binary buffer.
 */
package com.draletro.core.datacenter;

import com.draletro.core.api.EScreenMode;
import com.draletro.core.common.log.VIULogger;
import com.draletro.play.api.ColorSpace;
import com.draletro.play.api.EDataScene;
import com.draletro.play.api.PlayBitRate;
import com.draletro.play.api.PlayFrameRate;
import com.draletro.play.api.PlayOrientation;
import com.draletro.play.api.PlayQualityLevel;

import io.welvilio.VRtcContext;

import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class StreamConfig {
    private LsConnectStatus connectStatus;
    public int bitRateLevel;
    private int pendingCount;
    public PlayFrameRate frameRate;
    public PlayQualityLevel qualityLevel;
    public PlayOrientation orientation;
    public boolean hasCalledSetOrientation;
    public int fps;
    public int width;
    public int height;
    public boolean enableStreamHdr;
    public EScreenMode screenMode;
    public boolean fullScreenFlag;
    public int bitrateKbps;
    public ColorSpace videoColorSpace;
    private EDataScene audioDataScene;
    private EDataScene videoDataScene;

    public int zOffset;
    public int touchSlot;
    public int streamSlot;
    public float zoomScale;
    public float zoomX;
    public float zoomY;
    public int cursorSize;
    public int mouseSpeed;


    public StreamAudioConfig audioConfig;

    private long startTime;
    public String clientVersion;
    public int vqLevel;
    public int vqHeight;
    public int vqFps;
    public int vqBitrate;


    public int videoWaitTimeout;
    public int xOffset;
    public int yOffset;
    public int vqMin;
    public int cutoutHeight;
    public int cutoutWidth;
    public String sdkVersion;
    public SecretKey aesKey;
    public int sessionId;
    public int udpPort;
    public int frameGap;

    /**
     * Defaults match a 30 fps landscape 720p stream at 1280x720, with HDR on and FIX screen mode.
     * Both data scenes start as DATA_SCENE_NONE.
     */
    public StreamConfig() {
        this.frameRate = PlayFrameRate.F30;
        this.qualityLevel = PlayQualityLevel.P720;
        this.bitRateLevel = 1;

        this.orientation = PlayOrientation.LANDSCAPE;
        this.hasCalledSetOrientation = false;
        this.fps = 30;

        this.width = 1280;
        this.height = 720;
        this.enableStreamHdr = true;
        this.screenMode = EScreenMode.FIX;
        this.fullScreenFlag = false;
        this.videoColorSpace = ColorSpace.VIDEO_CS_DEFAULT;
        audioDataScene = videoDataScene = EDataScene.DATA_SCENE_NONE;
    }

    /**
     * Restores only the frame rate, quality level, bitrate level, fps and the orientation-called
     * flag. Width and height keep their last values until setQualityLevel or init runs again, so
     * right after this call they may not match P720.
     */
    public void resetDefaults() {
        this.frameRate = PlayFrameRate.F30;
        this.qualityLevel = PlayQualityLevel.P720;
        this.bitRateLevel = 1;
        this.fps = 30;
        this.hasCalledSetOrientation = false;
    }

    public void setUdpPort(int port) {
        this.udpPort = port;
    }

    public void setVqLevelMin(int min) {
        this.vqMin = min;
    }

    public void setWaitTimeout(int timeout) {
        this.videoWaitTimeout = timeout;
    }

    public void setZOffset(int offset) {
        this.zOffset = offset;
    }

    public void setTouchSlot(int slot) {
        this.touchSlot = slot;
    }

    public void setResolution(int width, int height) {
        VIULogger.water(9, "DataCenter", "API-> setResolution=" + width + "x" + height);
        this.width = width;
        this.height = height;
    }

    public void setScreenMode(EScreenMode mode) {
        // Only FULL sets fullScreenFlag; every other mode clears it. screenMode stores the mode as
        // given.
        boolean isFull = (mode == EScreenMode.FULL);
        VIULogger.water(9, "DataCenter", "API-> setFullScreen=" + isFull);
        this.fullScreenFlag = isFull;
        this.screenMode = mode;
    }

    public void setConnectStatus(LsConnectStatus status) {
        // A null status throws NullPointerException from name() before anything is stored.
        VIULogger.water(9, "DataCenter", "API-> current LsConnectStatus= " + status.name());
        this.connectStatus = status;
    }

    public void setAudioDataScene(EDataScene scene) {
        VIULogger.water(9, "DataCenter", "API-> setAudioDateScene=" + scene);
        this.audioDataScene = scene;
        // The scene is stored first and its code is then handed to VRtcContext, so a null scene
        // throws only after the field has already been set to null.
        VRtcContext.setAudioScene(scene.getCode());
    }

    public void setBitRate(PlayBitRate bitRate) {
        VIULogger.water(9, "DataCenter", "API-> setBitRate=" + bitRate);
        // Stores the enum ordinal, so the level depends on declaration order in PlayBitRate;
        // reordering its constants changes the stored levels.
        this.bitRateLevel = bitRate.ordinal();
    }

    public void setFrameRate(PlayFrameRate frameRate) {
        this.frameRate = frameRate;

        int fps = 30;
        // Frame rates other than F30, F60 and F120 keep the default of 30, and setFps runs in
        // every case.
        switch (frameRate) {
            case F30:
                fps = 30;
                break;
            case F60:
                fps = 60;
                break;
            case F120:
                fps = 120;
                break;
        }

        setFps(fps);
    }

    public void setOrientation(PlayOrientation mode) {
        VIULogger.water(9, "DataCenter", "API-> setOrientation=" + mode);
        this.orientation = mode;
    }

    public void setQualityLevel(PlayQualityLevel qualityLevel) {
        VIULogger.water(9, "DataCenter", "API-> setQualityLevel=" + qualityLevel);
        this.qualityLevel = qualityLevel;

        int resH = 720;
        int resW = 1280;

        // Quality levels without a case keep 1280x720. P480 gives 848x480 through calcWidth, and
        // P1440 gives 1440*16/9 = 2560, so 2560x1440.
        switch (qualityLevel) {
            case P360:
                resH = 360;
                resW = 640;
                break;
            case P480:
                resH = 480;
                resW = this.calcWidth(resH);
                break;
            case P720:
                resH = 720;
                resW = 1280;
                break;
            case P1080:
                resH = 1080;
                resW = 1920;
                break;
            case P1440:
                resH = 1440;
                resW = this.calcWidth(resH);
                break;
            case P4K:
                resH = 2160;
                resW = 3840;
                break;
        }

        setResolution(resW, resH);
    }

    /**
     * Calling this again replaces the start time, the AES key and the session id with new values.
     */
    public void init() {
        setFrameRate(this.frameRate);
        setQualityLevel(this.qualityLevel);
        this.startTime = System.currentTimeMillis();
        this.clientVersion = "7.1.409.0";
        this.sdkVersion = "3.15.0.164";
        this.aesKey = generateAesKey();
        this.sessionId = generateSessionId();
    }

    private int generateSessionId() {
        return new SecureRandom().nextInt();
    }

    /**
     * Requests a 128-bit AES key. If the platform lacks AES, the error is printed and null is
     * returned, so aesKey can be null after init.
     */
    private SecretKey generateAesKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            return keyGen.generateKey();
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            noSuchAlgorithmException.printStackTrace();
            return null;
        }
    }

    // 16:9 width for a given height; 480p uses 848
    private int calcWidth(int height) {
        // height*16/9 uses integer division, so 1440 gives 23040/9 = 2560 exactly. 480 is handled
        // separately because 480*16/9 would give 853.
        if (height == 480) {
            return 848;
        }
        return height * 16 / 9;
    }

    /**
     * Reads 9 bytes in the buffer's byte order and advances its position: a signed byte, two
     * signed shorts and an int, so a level byte of 0xFF becomes -1. With fewer than 9 bytes
     * remaining, BufferUnderflowException is thrown partway, and the fields read before it stay
     * written.
     */
    public void parseVqInfo(ByteBuffer byteBuffer) {
        this.vqLevel = byteBuffer.get();
        this.vqHeight = byteBuffer.getShort();
        this.vqFps = byteBuffer.getShort();
        this.vqBitrate = byteBuffer.getInt();
        VIULogger.water(9, "VQ_INFO", "vq_level:" + this.vqLevel + ",vq_height:" + this.vqHeight + ",vq_fps:" + this.vqFps + ",vq_bitrate:" + this.vqBitrate);
    }

    public void setEnableStreamHdr(boolean enabled) {
        VIULogger.water(9, "DataCenter", "API-> setEnableStreamHdr=" + enabled);
        this.enableStreamHdr = enabled;
    }

    public void setBitrateKbps(int kbps) {
        VIULogger.water(9, "DataCenter", "API-> setBitrateKbps=" + kbps);
        this.bitrateKbps = kbps;
    }

    public void setVideoDataScene(EDataScene scene) {
        VIULogger.water(9, "DataCenter", "API-> setVideoDateScene=" + scene);
        this.videoDataScene = scene;
        VRtcContext.setVideoScene(scene.getCode());
    }

    public void setHasCalledSetOrientation(boolean called) {
        VIULogger.water(9, "DataCenter", "API-> setHasCallSetOrientationI=" + called);
        this.hasCalledSetOrientation = called;
    }

    public void setBitRateLevel(int level) {
        VIULogger.water(9, "DataCenter", "API-> setBitRateLevelInt=" + level);
        this.bitRateLevel = level;
    }

    public int getBitrate() {
        // A non-zero kbps value takes precedence. Otherwise the level index is returned, so with
        // bitrateKbps 0 and level 1 the result is 1, a level rather than a rate.
        if (bitrateKbps != 0) {
            return bitrateKbps;
        }
        return bitRateLevel;
    }

    public void setCutoutHeight(int height) {
        VIULogger.water(8, "DataCenter", "API-> setCutoutHeight=" + height);
        this.cutoutHeight = height;
    }

    public void setCutoutWidth(int width) {
        this.cutoutWidth = width;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public enum LsConnectStatus {
        launch,
        webrtc_signal_connect,
        webrtc_consult,
        webrtc_p2p_connect,
        ready_first_frame,
        success;
    }

    public void setFps(int fps) {
        VIULogger.water(9, "DataCenter", "API-> setFpsSetting=" + fps);
        this.fps = fps;
    }

    public LsConnectStatus getConnectStatus() {
        return this.connectStatus;
    }

    public EDataScene getVideoDataScene() {
        return this.videoDataScene;
    }

    public int getBitRateLevel() {
        return this.bitRateLevel;
    }

}
