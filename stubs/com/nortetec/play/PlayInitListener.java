// Stand-in for the AM cloud-phone SDK core (engine type 2), which no registry serves: called members only; it plays no stream.
package com.nortetec.play;

public interface PlayInitListener {
    /** code 0 is success. */
    void initCallBack(int code, String msg);
}
