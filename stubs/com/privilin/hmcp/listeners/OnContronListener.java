// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.ControlInfo;

import java.util.List;

public interface OnContronListener {
    void pinCodeResult(boolean isSuccess, String pinCode, String error, String type);

    void contronResult(boolean isSuccess, String msg);

    void controlDistribute(boolean isSuccess, List<ControlInfo> controlInfos, String msg);

    void controlQuery(boolean isSuccess, List<ControlInfo> controlInfos, String msg);

    void contronLost();
}
