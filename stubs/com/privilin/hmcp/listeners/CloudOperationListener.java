// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.CloudOperation;

public interface CloudOperationListener {
    void onCancel(CloudOperation operation);

    void onError(CloudOperation operation, String message);

    void onFinish(CloudOperation operation);

    void onStop(CloudOperation operation, String message);

    void onSuccess(CloudOperation operation, CloudFile file);
}
