// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

import java.nio.ByteBuffer;

/** A data channel; the stand-in sends nothing over a network: send only succeeds while the channel is open. */
public class DataChannel {
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    private State state = State.CONNECTING;
    private Observer observer;

    public DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public State state() {
        return state;
    }

    void setState(State newState) {
        state = newState;
        if (observer != null) observer.onStateChange();
    }

    public boolean send(Buffer buffer) {
        return state == State.OPEN && buffer != null && buffer.data != null;
    }

    public void close() {
        if (state != State.CLOSED) setState(State.CLOSED);
    }

    public void dispose() {
        close();
        observer = null;
    }
}
