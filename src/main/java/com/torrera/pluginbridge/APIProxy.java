/*
 * Single call entry: method name, string argument and Bundle extras in, Bundle out.
 */
package com.torrera.pluginbridge;

import android.os.Bundle;

public interface APIProxy {
    Bundle call(String method, String arg, Bundle extras);
}
