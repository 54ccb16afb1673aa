/*
 * Declares what a peer connection controller offers: creating the connection with an observer,
 * building ICE candidate and SDP objects, applying local and remote descriptions, tuning bitrate,
 * mute and track state, checking readiness and closing.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.xfcg.webrtc.peerconnection.XfPeerConnection;

import org.tencwebrtc.IceCandidate;
import org.tencwebrtc.SessionDescription;

public interface PeerConnectionController {

    XfPeerConnection createPeerConnection(RtcConfig rtcConfig, PeerConnectionObserver connectionObserver);

    IceCandidate createIceCandidate(String sdpMid, int lineIndex, String candidate);

    SessionDescription createSessionDescription(SessionDescription.Type type, String sdp);

    void setBitrate(int bitrate);

    void applyRemoteDescription(String remoteSdp);

    void setMuted(boolean muted);

    void setTrackEnabled(boolean video, boolean audio);

    boolean isConnected();

    void setLocalDescription(String localSdp);

    boolean isReady();

    void close();

}
