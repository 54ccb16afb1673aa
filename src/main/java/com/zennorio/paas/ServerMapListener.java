/*
 * Receives a String-keyed map of SrModelEntity values through onServersUpdated.
 */
package com.zennorio.paas;

import java.util.Map;

public interface ServerMapListener {

    void onServersUpdated(final Map<String, SrModelEntity> serverMap);

}
