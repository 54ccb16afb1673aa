// Stand-in for the X4 engine SDK's WebRTC Java API (com.jalsaro.core, the org.webrtc API under another package name),
// which no registry serves. Called members only; it plays no stream.
package com.jalsaro.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the offer/answer and ICE steps on what it is given: the remote offer, the answer made from it and
 * the remote candidates. Once both descriptions are set and a remote candidate has been added, ICE
 * reports CONNECTED; then, later on the main thread, the remote device's media arrive as its offer lists
 * them: a track for each audio or video section and an open data channel (labelled with the section's mid)
 * for each application section. No media flows over them.
 */
public class PeerConnection {
    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        /** Vendor extra: a line of ICE diagnostics, "kind:detail". */
        void onIceCandidateInfo(String info);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public Integer iceUnwritableMinChecks;
        public Integer iceUnwritableTimeMs;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Observer observer;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription remoteDescription;
    private SessionDescription localDescription;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private boolean audioPlayout;
    private boolean disposed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * Only keeps the flag, which nothing here reads; the real setAudioPlayout turns audio playout
     * on or off.
     */
    public void setAudioPlayout(boolean playout) {
        audioPlayout = playout;
    }

    /**
     * The observer callbacks here run at once on the caller's thread; the real class delivers
     * SdpObserver results later, on its signaling thread.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (disposed) {
            sdpObserver.onSetFailure("PeerConnection is closed");
        } else if (sdp == null || sdp.description == null || sdp.description.isEmpty()) {
            sdpObserver.onSetFailure("SessionDescription is NULL or empty");
        } else {
            remoteDescription = sdp;
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER
                    ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            connectIfReady();
        }
    }

    /** The answer takes the offer's sections, with the DTLS role that an answerer takes. */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (disposed || remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("CreateAnswer called without remote offer");
            return;
        }
        // The answer is the offer's own text with only the DTLS role swapped ("a=setup:actpass"
        // becomes "a=setup:active"), so it keeps the offerer's ICE credentials and fingerprint,
        // unlike a real answer built with local ones.
        String answer = remoteDescription.description.replace("a=setup:actpass", "a=setup:active");
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, answer));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (disposed) {
            sdpObserver.onSetFailure("PeerConnection is closed");
        } else if (sdp == null || sdp.description == null || sdp.description.isEmpty()) {
            sdpObserver.onSetFailure("SessionDescription is NULL or empty");
        } else {
            localDescription = sdp;
            observer.onSignalingChange(SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            // Gathering is reported as started and finished at once, and no onIceCandidate is ever
            // called; the real class gathers local candidates and reports each.
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            connectIfReady();
        }
    }

    /** Refused (false) before a remote description, or for an empty candidate. */
    public boolean addIceCandidate(IceCandidate candidate) {
        if (disposed || remoteDescription == null || candidate == null
                || candidate.sdp == null || candidate.sdp.isEmpty()) {
            return false;
        }
        remoteCandidates.add(candidate);
        connectIfReady();
        return true;
    }

    private void connectIfReady() {
        if (iceState == IceConnectionState.NEW && localDescription != null
                && remoteDescription != null && !remoteCandidates.isEmpty()) {
            // No connectivity check is made: ICE goes NEW, CHECKING, CONNECTED at once, and only
            // the first time, while real checks may fail.
            iceState = IceConnectionState.CHECKING;
            observer.onIceConnectionChange(iceState);
            iceState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceState);
            // Remote media are made up from the offer's text, not from anything received.
            main.post(this::addRemoteMedia);
        }
    }

    /** The offer's media sections ("m=kind ..."), each with its "a=mid:" or else its index as the id. */
    private void addRemoteMedia() {
        if (disposed) return;
        MediaStream stream = new MediaStream("remote");
        String[] sections = remoteDescription.description.split("\r?\nm=");
        for (int i = 1; i < sections.length; i++) {
            String kind = sections[i].split(" ", 2)[0];
            String id = String.valueOf(i - 1);
            for (String line : sections[i].split("\r?\n")) {
                if (line.startsWith("a=mid:")) id = line.substring("a=mid:".length()).trim();
            }
            if (kind.equals("application")) {
                DataChannel channel = new DataChannel(id);
                observer.onDataChannel(channel);
                channel.setState(DataChannel.State.OPEN);
            } else if (kind.equals("video") || kind.equals("audio")) {
                MediaStreamTrack track = kind.equals("video") ? new VideoTrack(id) : new AudioTrack(id);
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[] {stream});
            }
        }
    }

    /** One remote-candidate entry for each candidate added, read from its candidate line. */
    public void getStats(RTCStatsCollectorCallback callback) {
        // Only remote-candidate entries are returned, synchronously; the real report adds local
        // candidates, pairs, transports and RTP stats.
        long now = System.currentTimeMillis() * 1000;
        Map<String, RTCStats> map = new LinkedHashMap<>();
        for (int i = 0; i < remoteCandidates.size(); i++) {
            String id = "RTCIceCandidate_remote_" + i;
            map.put(id, new RTCStats(now, "remote-candidate", id, candidateMembers(remoteCandidates.get(i).sdp)));
        }
        callback.onStatsDelivered(new RTCStatsReport(now, map));
    }

    /** Legacy form: the same candidates as "remoteCandidate" reports. */
    public boolean getStats(StatsObserver observer, MediaStreamTrack track) {
        // The track argument is ignored, and only remoteCandidate reports with three values are
        // given.
        double now = System.currentTimeMillis();
        StatsReport[] reports = new StatsReport[remoteCandidates.size()];
        for (int i = 0; i < reports.length; i++) {
            Map<String, Object> members = candidateMembers(remoteCandidates.get(i).sdp);
            reports[i] = new StatsReport("Cand-remote-" + i, "remoteCandidate", now, new StatsReport.Value[] {
                    new StatsReport.Value("ipAddress", String.valueOf(members.get("ip"))),
                    new StatsReport.Value("portNumber", String.valueOf(members.get("port"))),
                    new StatsReport.Value("transport", String.valueOf(members.get("protocol")))});
        }
        observer.onComplete(reports);
        return true;
    }

    /** "candidate:foundation component protocol priority ip port typ type ..." */
    private static Map<String, Object> candidateMembers(String line) {
        Map<String, Object> members = new HashMap<>();
        String[] parts = line.trim().split("\\s+");
        if (parts.length >= 8) {
            members.put("protocol", parts[2].toLowerCase());
            members.put("ip", parts[4]);
            try {
                members.put("port", Integer.parseInt(parts[5]));
            } catch (NumberFormatException ignored) {
                // a port that is no number stays out
            }
            members.put("candidateType", parts[7]);
        }
        return members;
    }

    public void dispose() {
        disposed = true;
        iceState = IceConnectionState.CLOSED;
    }
}
