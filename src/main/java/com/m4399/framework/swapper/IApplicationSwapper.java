/*
 * Contract an application supplies so the framework can read its startup settings, HTTP user
 * agents, server host manager and root path.
 */
package com.m4399.framework.swapper;

import com.m4399.framework.swapper.interfaces.IHttpUserAgent;
import com.m4399.framework.swapper.interfaces.IServerHostManager;
import com.m4399.framework.swapper.interfaces.IStartupConfig;

public interface IApplicationSwapper {
    IStartupConfig getStartupConfig();
    IHttpUserAgent getHttpAgent();
    IServerHostManager getServerHostManager() ;
    String getRootPath();
}
