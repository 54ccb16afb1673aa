/*
 * Declares hooks for injecting sample data buffers, start errors, start info and a live address.
 */
package com.alibaba.cloudgame.service.protocol.mock;

public interface MockCGStreamEnginProtocol {

    void mockDataBuffer(byte[] dataBuffer);

    void mockStartGameError(int code, String msg, int errorCode);

    void mockStartGameInfo(int audioRate, String vpn, int gameStartTime);

    void mockArgusLive(String liveAddress);
}
