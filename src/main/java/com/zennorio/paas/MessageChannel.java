/*
 * Wraps one WebRTC data channel whose label, observer and handler come from a subclass. open
 * disposes of any earlier channel, creates an ordered channel on the given peer connection and
 * attaches a new observer. close disposes of it, and send writes only while the channel is OPEN
 * and otherwise logs why it skipped.
 */
package com.zennorio.paas;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

import java.nio.ByteBuffer;

import org.tencwebrtc.DataChannel;
import org.tencwebrtc.PeerConnection;

/**
 * 数据通道封装
 */
public abstract class MessageChannel {

    private static final String TAG = "MessageChannel";

    /**
     * Null before open and after close or release; send checks for this.
     */
    public DataChannel dataChannel;

    public Handler handler;

    public abstract String getLabel();

    /**
     * Safe to call repeatedly: once dataChannel is null it does nothing. Unregistering before
     * dispose stops the observer getting further callbacks.
     */
    private void releaseChannel(String info) {
        if (dataChannel != null) {
            CGLog.i(TAG, "release " + getLabel() + " data channel by " + info);
            dataChannel.unregisterObserver();
            dataChannel.dispose();
            dataChannel = null;
        }
    }

    public final void open(PeerConnection peerConnection) {
        // Without this, reopening would leave the previous channel and its observer alive.
        releaseChannel("before init");
        DataChannel.Init init = new DataChannel.Init();
        // Ordered delivery keeps messages in the order they were sent.
        init.ordered = true;
        this.dataChannel = peerConnection.createDataChannel(getLabel(), init);
        this.dataChannel.registerObserver(createObserver());
    }

    public final void close() {
        releaseChannel("just uninit");
    }

    public abstract DataChannel.Observer createObserver();

    public final boolean matchesLabel(String label) {
        return getLabel().equals(label);
    }

    /**
     * Stores a subclass-built handler. None of the code here posts to it.
     */
    public final void initHandler(HandlerThread handlerThread) {
        handler = createHandler(handlerThread);
    }

    public abstract Handler createHandler(HandlerThread handlerThread);

    public final void send(String value, ByteBuffer buffer) {
        if (this.dataChannel != null && this.dataChannel
            .state() == DataChannel.State.OPEN) {
            // The true flag sends the buffer as a binary message.
            this.dataChannel.send(new DataChannel.Buffer(buffer, true));
        } else {
            // value is used only as a prefix in this warning; the reason is either a null channel
            // or the channel's current state name.
            CGLog.w(value + "send by data channel(" + getLabel() + ") failed caused by " + (
                this.dataChannel == null ? "data channel is null"
                    : this.dataChannel.state().name()));
        }
    }

}
