// Stand-in for the Xf cloud-game SDK (com.tencent.gamematrix.gmcg), which no registry serves. Called members only;
// it streams nothing.
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgPlayPerfInfo {
    public float pVideoFramerate;
    public long pVideoPacketsReceived;
    public long pVideoPacketsLost;
    public long pBitrate;
    public double pLostRateNet;
    public long pVideoStutterLatency;
}
