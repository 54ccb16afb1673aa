// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.play.api;

public interface OnPlayStatusListener {
    void onStatus(int code, int value, int exCode, int reportCode, String message);
}
