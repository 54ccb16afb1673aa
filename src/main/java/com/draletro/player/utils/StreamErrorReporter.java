/*
 * Turns a stream-start failure message into a ReportCode and sends it through AppReportManager.
 * reportStartError appends the error code plus the session's server IP and port segment from
 * DataCenter. It then tests the combined text against a fixed chain of substrings, and the first
 * match picks the code. Callers reach it through the lazily created shared instance.
 */
package com.draletro.player.utils;

import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datareport.appreport.AppReportManager;
import com.draletro.core.datareport.appreport.ReportCode;

public class StreamErrorReporter {

    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static StreamErrorReporter instance;
    public static StreamErrorReporter getInstance() {
        if( instance == null )
            instance  = new StreamErrorReporter();

        return instance;
    }

    /**
     * errorcode is appended as is; a null s becomes the text "null" through concatenation and does
     * not throw.
     */
    public void reportStartError(String s, long errorcode){

        // Example: s = "video stream establishment failed" and errorcode = 5 give "video stream
        // establishment failed, errcode:5, ip:<ip> portSeg:<seg>", which takes the video
        // establishment branch below.
        String errorMsg = s +  ", errcode:" + errorcode;
        // The server details appear in every report, and matching runs on this combined string, so
        // they are searched as well.
        String serverInfo = ", ip:" + DataCenter.getInstance().getSessionInfo().getServerIp() + " portSeg:" + DataCenter.getInstance().getSessionInfo().getPortSegment();

        String errStrTmp = errorMsg + serverInfo;
        if(errStrTmp ==null) return;

        // Order matters: each test is a case-sensitive substring check and only the first match
        // reports. A message that names both establishment and initialization is therefore
        // reported as an establishment failure.
        if (errStrTmp.contains("control stream establishment")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_CONTROL_ESTBLISH_FAILED, errStrTmp);
        } else if (errStrTmp.contains("audio stream establishment")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_AUDIO_ESTBLISH_FAILED, errStrTmp);
        } else if (errStrTmp.contains("video stream establishment")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_VIDEO_ESTBLISH_FAILED, errStrTmp);
        } else if (errStrTmp.contains("input stream establishment")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_INPUT_ESTBLISH_FAILED, errStrTmp);
        } else if (errStrTmp.contains("Cannot configure streamer")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_CANNOT_CONFIGUE_STREAMER_FAILED, errStrTmp);
        } else if (errStrTmp.contains("Nvstreamer initialization failed")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_NVSTREAMER_INIT_FAILED, errStrTmp);
        } else if (errStrTmp.contains("control stream initialization")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_CONTORL_INIT_FAILED, errStrTmp);
        } else if (errStrTmp.contains("video stream initialization")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_VIDEO_INIT_FAILED, errStrTmp);
        } else if (errStrTmp.contains("audio stream initialization")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_AUDIO_INIT_FAILED, errStrTmp);
        } else if (errStrTmp.contains("input stream initialization")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_INPUT_INIT_FAILED, errStrTmp);
        } else if (errStrTmp.contains("platform initialization")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_PLATFORM_INIT_FAILED, errStrTmp);
        } else if (errStrTmp.contains("name resolution")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_NAME_RESOLUTION_FAILED, errStrTmp);
        } else if (errStrTmp.contains("RTSP handshake")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_RTSP_HANDSHEKE_FAILED, errStrTmp);
        } else if (errStrTmp.contains("start app failed" )) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_START_APP_FAILED, errStrTmp);
        } else if (errStrTmp.contains("Cannot launch the game as it's been started locally")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_START_LOCALLY_FAILED, errStrTmp);
        } else if (errStrTmp.contains("Streamer could not be initialized.")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_STREAMER_FAILED, errStrTmp);
        } else if (errStrTmp.contains("SSL handshake timed out")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_SSL_HANDSHAKE_TIMEOUT, errStrTmp);
        } else if (errStrTmp.contains("failed to connect to") || errStrTmp.contains("connect timed out")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_CONNECT_FAILED, errStrTmp);
        } else if (errStrTmp.contains("Server is currently busy")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_SERVER_BUSY_FAILED, errStrTmp);
        } else if (errStrTmp.contains("Cannot find the requested game")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_CANNOT_FIND_GAME_FAILED, errStrTmp);
        } else if (errStrTmp.contains("URISyntaxException")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_URI_EXCEPTION, errStrTmp);
        } else if (errStrTmp.contains("Connection closed by peer")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_CONNECTION_CLOSE_BY_PEER, errStrTmp);
        } else if (errStrTmp.contains("launch http execute exception,")) {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_LAUNCH_IO_FAILED, errStrTmp);
        }   else  {
            AppReportManager.getInstance().report(ReportCode.CODE_START_STREAM_HTTPS_FAILED, errStrTmp);
        }
    }
}
