// Stand-in for the Wr cloud-game player SDK (com.draletro core API), which no registry serves. Called members
// only; it streams nothing.
package com.draletro.play.api;

public interface OnPlayErrorListener {
    void onError(int code, int reportCode, String message);
}
