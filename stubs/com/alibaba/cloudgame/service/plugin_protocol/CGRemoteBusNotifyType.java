// Stand-in for the Ali cloud-game PaaS SDK (engine types 3 and 5), which no registry serves: called members only; it plays no stream.
package com.alibaba.cloudgame.service.plugin_protocol;

/** The device features a cloud app asks for (the notifyType of events 2703010 and 2703020). */
public enum CGRemoteBusNotifyType {
    TYPE_MIC("mic"), TYPE_SAVE_PIC("savePic"), TYPE_SAVE_VIDEO("saveVideo"), TYPE_GPS("gps"), TYPE_GSENSOR("gsensor"),
    TYPE_CLIPBOARD("clipboard"), TYPE_CAMERA("camera"), TYPE_OPEN_SETTING("openSetting"), TYPE_UPLOAD_PIC("uploadPic"),
    TYPE_UPLOAD_PIC_BY_CAMERA("uploadPicByCamera"), TYPE_SYSTEM_GPS("systemGps"), TYPE_REMOTE_LOG("remoteLog");

    public final String desc;

    CGRemoteBusNotifyType(String desc) {
        this.desc = desc;
    }
}
