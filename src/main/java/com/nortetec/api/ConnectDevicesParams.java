package com.nortetec.api;

import android.text.TextUtils;

import com.nortetec.play.SWRuntime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the connection settings, and createConnectParams turns them into the JSON
 * string sent when connecting. The default getters return null or -1, which leaves that field out.
 */
public abstract class ConnectDevicesParams {
    /**
     * 连接超时
     */
    abstract public int getConnectTimeout();

    /**
     * PadCode
     */
    public String getPadCode() {
        return null;
    }


    /**
     * By default the uuid comes from the shared SWRuntime instance.
     */
    public String getUuid() {
       return SWRuntime.getInstance().getUuid();
    }

    /**
     * 在线时长
     */
    abstract public long getOnlineTime();

    /**
     * applicationId
     */
    public int getAppId() {
        // -1 means no app id, and createConnectParams then leaves appId out.
        return -1;
    }

    /**
     * 分组id
     */
    public int getGroupId() {
        // Zero or below means no group, because groupId is only sent when it is positive.
        return -1;
    }

    /**
     * 是否自动获取IP
     */
    public boolean getAutoIP() {
        // This value is always sent, as "on" or "off".
        return false;
    }

    /**
     * 客户端IP
     */
    public String getClientIP() {
        return null;
    }

    /**
     * 包名
     */
    public String getPackageName() {
        // A non-empty package name takes precedence over the app id, so the two are never sent
        // together.
        return null;
    }

    /**
     * 分组id
     */
    protected static final String GROUP_ID = "groupId";

    /**
     * uuid
     */
    protected static final String UUID = "uuid";

    /**
     * padCode
     */
    protected static final String PAD_CODE = "padCode";

    /**
     * 包名
     */
    protected static final String PACKAGE_NAME = "packageName";

    /**
     * applicationId
     */
    protected static final String APP_ID = "appId";

    /**
     * 在线时长
     */
    protected static final String ONLINE_TIME = "onlineTime";

    /**
     * 是否自动获取IP
     */
    protected static final String AUTO_IP = "autoIP";

    /**
     * 客户端IP
     */
    protected static final String CLIENT_IP = "clientIP";

    /**
     * pad属性
     */
    protected static final String PAD_MODEL = "padModel";

    /**
     * Returning null leaves padModel out of the connect params.
     */
    public PadModel getPadModel() {
        return null;
    }

    /**
     * This counts the values written by handlerPadModelParams. combPadModel resets it, so
     * afterwards it holds only the number of non-empty device fields.
     */
    private int mParamsNum = 0;

    /**
     * These are device properties. Any field that is null or empty is skipped when serialised.
     */
    public static class PadModel {
        // 机型
        public String model;
        // 品牌
        public String brand;
        // 厂商
        public String manufacturer;
        public String rawData;
        public String wifimac;
        public String serialno;
        public String baseband;
        public String displayId;
        public String device;
        public String fingerprint;
        // product_name
        public String productName;
        public String buildId;
        public String buildHost;
        public String bootloader;
        public String buildTags;
        public String buildType;
        public String buildVersionInc;
        // 发布日期UTC
        public String buildDateUtc;
        public String buildDescription;
        // imei
        public String imei;
        // 手机号
        public String phonenum;
        // iccid
        public String iccid;
        // imsi
        public String imsi;
        // lac
        public String lac;
        // cid
        public String cid;
        // mcc
        public String mcc;
        // mnc
        public String mnc;
        //ANDROID_ID
        public String androidid;

        // 主板
        public String board;

        //bssid，wifi地址
        public String bssid;
        //wifi名称
        public String wifiname;

        /**
         * SIM serial
         */
        public String simserial;

        //bsss，基站信息
        public String bsss;

        //SIM_OPERATOR_NAME，运营商名称
        public String simopename;

        public String networkor;

        /**
         * countrycode，国家代码
         */
        public String countrycode;

        /**
         * SIM状态
         */
        public String simstate;

        /**
         * imeisv
         */
        public String imeisv;

        /**
         * esn
         */
        public String esn;

        /**
         * meid
         */
        public String meid;

        /**
         * spn
         */
        public String spn;

    }

    /**
     * This builds the connect JSON. uuid, padCode and clientIP are added only when non-empty,
     * while onlineTime and autoIP are always present. On a JSONException the trace is printed and
     * whatever was added so far is still returned.
     */
    public String createConnectParams() {
        JSONObject comm = new JSONObject();
        try {
            handlerPadModelParams(comm, UUID, getUuid());
            handlerPadModelParams(comm, PAD_CODE, getPadCode());

            handlerPadModelParams(comm, CLIENT_IP, getClientIP());


            long onlineTime = getOnlineTime();
            int groupId = getGroupId();
            int appId = getAppId();
            boolean autoIP = getAutoIP();
            String packageName = getPackageName();

            comm.put(ONLINE_TIME, onlineTime);
            if (groupId > 0) {
                comm.put(GROUP_ID, groupId);
            }
            comm.put(AUTO_IP, autoIP ? "on" : "off");
            // For example, an empty package name with appId 5 sends appId 5. A package name "x"
            // with appId 5 sends only packageName "x".
            if (TextUtils.isEmpty(packageName)) {
                if (appId != -1) {
                    comm.put(APP_ID, appId);
                }
            } else {
                comm.put(PACKAGE_NAME, packageName);
            }

            JSONObject jsonObject = combPadModel();
            // padModel is added only when a model exists and at least one of its fields is
            // non-empty, because combPadModel resets the count before it fills the object.
            if (jsonObject != null && mParamsNum > 0) {
                comm.put(PAD_MODEL, combPadModel());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return comm.toString();
    }

    /**
     * This skips a null target and an empty key or value, and counts each value that is actually
     * written.
     */
    private void handlerPadModelParams(JSONObject padModel, String key, String value) {
        if (padModel == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            padModel.put(key, value);
            mParamsNum++;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns null when getPadModel returns null. Otherwise it returns an object holding only
     * the non-empty fields, and it resets mParamsNum as a side effect.
     */
    public JSONObject combPadModel() {
        JSONObject padModel = null;
        PadModel model = getPadModel();
        if (model != null) {
            padModel = new JSONObject();

            // The reset makes the count reflect only the device fields, not the top-level keys
            // added earlier.
            mParamsNum = 0;

            handlerPadModelParams(padModel, "brand", model.brand);
            handlerPadModelParams(padModel, "model", model.model);
            handlerPadModelParams(padModel, "manufacturer", model.manufacturer);
            handlerPadModelParams(padModel, "wifimac", model.wifimac);
            handlerPadModelParams(padModel, "serialno", model.serialno);
            handlerPadModelParams(padModel, "baseband", model.baseband);
            handlerPadModelParams(padModel, "displayId", model.displayId);
            handlerPadModelParams(padModel, "device", model.device);
            handlerPadModelParams(padModel, "fingerprint", model.fingerprint);
            handlerPadModelParams(padModel, "productName", model.productName);
            handlerPadModelParams(padModel, "buildId", model.buildId);
            handlerPadModelParams(padModel, "buildHost", model.buildHost);
            handlerPadModelParams(padModel, "bootloader", model.bootloader);
            handlerPadModelParams(padModel, "buildTags", model.buildTags);
            handlerPadModelParams(padModel, "buildType", model.buildType);
            handlerPadModelParams(padModel, "buildVersionInc", model.buildVersionInc);
            handlerPadModelParams(padModel, "buildDateUtc", model.buildDateUtc);
            handlerPadModelParams(padModel, "buildDescription", model.buildDescription);
            handlerPadModelParams(padModel, "imei", model.imei);
            handlerPadModelParams(padModel, "phonenum", model.phonenum);
            handlerPadModelParams(padModel, "iccid", model.iccid);
            handlerPadModelParams(padModel, "imsi", model.imsi);
            handlerPadModelParams(padModel, "lac", model.lac);
            handlerPadModelParams(padModel, "cid", model.cid);
            handlerPadModelParams(padModel, "mcc", model.mcc);
            handlerPadModelParams(padModel, "mnc", model.mnc);
            handlerPadModelParams(padModel, "bsss", model.bsss);
            handlerPadModelParams(padModel, "simserial", model.simserial);
            handlerPadModelParams(padModel, "networkor", model.networkor);
            handlerPadModelParams(padModel, "simopename", model.simopename);
            handlerPadModelParams(padModel, "countrycode", model.countrycode);
            handlerPadModelParams(padModel, "simstate", model.simstate);
            handlerPadModelParams(padModel, "imeisv", model.imeisv);
            handlerPadModelParams(padModel, "esn", model.esn);
            handlerPadModelParams(padModel, "meid", model.meid);
            handlerPadModelParams(padModel, "spn", model.spn);
            handlerPadModelParams(padModel, "wifiname", model.wifiname);
            handlerPadModelParams(padModel, "androidid", model.androidid);
            handlerPadModelParams(padModel, "board", model.board);
            handlerPadModelParams(padModel, "bssid", model.bssid);
        }
        return padModel;
    }

}
