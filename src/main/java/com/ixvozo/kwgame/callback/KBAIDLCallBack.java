/*
 * Callback that receives an IHYKBAIDL interface once initialization succeeds.
 */
package com.ixvozo.kwgame.callback;

import com.ixvozo.virtualapp.IHYKBAIDL;

public interface KBAIDLCallBack {
    void initSuccess(IHYKBAIDL hykbAIDL);
}
