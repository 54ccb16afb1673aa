/*
 * Declares what a session exposes: identifiers for the game, session, client and server; timing
 * values; connection, pause, streaming and archive flags; signaling URLs; and ICE configs. Setters
 * feed in prepared-game data, server status and ICE settings, and Releasable is inherited.
 */
package com.zennorio.paas;

import com.jalsaro.data.GamePreparedData;
import com.jalsaro.data.message.X4CGServerIceConfigMessageContent;
import com.jalsaro.data.message.X4CGServerStatusMessageContent;

import java.util.List;

public interface ZennoRioSession extends Releasable {

    /**
     * The current* getters and isReady return boxed types, so null is a possible value that
     * callers must check before unboxing.
     */
    Integer currentArchiveDeletable();

    Integer currentIMEStatus();

    Integer currentScreenRatio();

    Integer currentVideoQuality();

    void setServerId(String serverId);

    String getGameId();

    long getStartTime();

    long getEndTime();

    long getDuration();

    void setPreparedGame(GamePreparedData gamePrepared);

    void setServerStatus(X4CGServerStatusMessageContent serverStatus);

    boolean isConnected();

    void setSessionId(String sessionId);

    void setIceConfigs(List<X4CGServerIceConfigMessageContent.IceConfig> iceConfigs);

    String getSessionId();

    String getClientId();

    void setClientId(String clientId);

    String getServerId();

    String getServerRegion();

    String getSignalingUrl();

    Boolean isReady();

    boolean isArchived();

    boolean isPaused();

    boolean isStreaming();

    String getSignalUrl();

    String getErrorMessage();

    boolean isSessionActive();

    List<X4CGServerIceConfigMessageContent.IceConfig> getIceConfigs();

    long getTimestamp();

}
