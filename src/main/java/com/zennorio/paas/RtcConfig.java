/*
 * Plain mutable holder for peer-connection settings; every field is public and starts at its Java
 * default value.
 */
package com.zennorio.paas;

import java.util.List;

import org.tencwebrtc.PeerConnection;

public class RtcConfig {
    public List<PeerConnection.IceServer> iceServers;
    public int iceCandidatePoolSize;
    public PeerConnection.BundlePolicy bundlePolicy;
    public PeerConnection.RtcpMuxPolicy rtcpMuxPolicy;
    public int maxRetransmits;
    public boolean continualGathering;
}
