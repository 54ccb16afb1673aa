/*
 * Receives one Bundle of results through its single result method.
 */
package com.torrera.kwlogic.callback;

import android.os.Bundle;

public interface KW32ApiCallback {
    void result(Bundle bundle);
}
