/*
 * Fills a quality-report payload JSON with session-wide fields from DataCenter and wraps it in the
 * common app report. buildBaseInfo writes these fields into the caller's payload and serializes it
 * into a new report through AppReporter.fillCommonInfo. It then adds the timestamp and the client
 * location fields from the connection state.
 */
package com.draletro.core.datareport.qualityReport.helper;

import com.draletro.adapter.contract.DeviceContract;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datacenter.AppData;
import com.draletro.core.datacenter.DataCenter;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.qualityReport.state.BackgroundState;

import org.json.JSONObject;

public class ReportBaseInfo {
    public static String getProtocolName() {

        // Device types 1 and 4 map to webrtc and 2 maps to common-c; any other value reports
        // unknown.
        int nDeviceType = DeviceContract.getDeviceType();
        String protocol_name = "unknown";
        switch (nDeviceType) {
            case 1:
            case 4:
                protocol_name = "webrtc";
                break;
            case 2:
                protocol_name = "common-c";
                break;

            default:
                break;
        }
        return protocol_name;
    }


    public static JSONObject buildBaseInfo(int reportId, JSONObject payload, int period, long timestamp, BackgroundState backgroundState, int foregroundPeriods) {
        if (payload == null) {
            return null;
        } else {
            try {
                // Clamped to at least 1: 0 or a negative count becomes 1, while 3 stays 3.
                int periodOnFore = foregroundPeriods <= 1 ? 1 : foregroundPeriods;
                payload.put("period", period);
                payload.put("colorid", 0);
                // Sent as the enum's ordinal, so reordering the BackgroundState constants changes
                // the reported numbers.
                payload.put("on_background", backgroundState.ordinal());
                payload.put("fps_setting", DataCenter.getInstance().getStreamConfig().fpsSetting);
                payload.put("bitrate_level", DataCenter.getInstance().getStreamConfig().bitrateLevel);
                payload.put("protocal", getProtocolName());
                payload.put("gameType", DataCenter.getInstance().getConnectState().getGameType());
                payload.put("period_on_fore", periodOnFore);
                payload.put("hevc", DataCenter.getInstance().getSessionInfo().hevcEnabled ? "h265" : "h264");
                payload.put("is_dirty_data", 0);
                payload.put("config_version", "0.1");
                JSONObject report = new JSONObject();
                // The payload goes in as a string snapshot, so every payload field must be put
                // before this call; later changes to payload do not reach the report.
                AppReporter.getInstance().fillCommonInfo(report, reportId, payload.toString(), 0, "");
                report.put("timestamp", timestamp);
                AppData appData = DataCenter.getInstance().getConnectState();
                report.put("client_isp", appData.clientIsp);
                report.put("client_country", appData.clientCountry);
                report.put("client_province", appData.clientProvince);
                report.put("client_city", appData.clientCity);
                return report;
            } catch (Exception exception) {
                VIULogger.water(6, "QualityReportBaseInfo", "addJson exception:" + exception.toString());
                return null;
            }
        }

    }
}
