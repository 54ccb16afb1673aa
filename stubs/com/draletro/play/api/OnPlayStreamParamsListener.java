// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.play.api;

public interface OnPlayStreamParamsListener {
    /** A JSON object: network_delay, stream_bitrate, recv_fps, loss_rate, downloadSpeed. */
    void onParamsUpdate(String json);
}
