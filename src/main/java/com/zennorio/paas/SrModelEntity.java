/*
 * Describes one game's super-resolution setup and lazily parses a JSON config string into an
 * EncodedPair model record. getModelInfo parses superResConfigStr on first use and caches the
 * result. The id, version and hash getters read from that record and fall back to an empty string
 * when there is no record. The version names a per-package zip file and an unpacked directory
 * under rootPath/sr_models. srType is compared against the SrType constants to report the mode.
 */
package com.zennorio.paas;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;

import java.io.File;

public class SrModelEntity {

    public final String gameId;
    public final String packageName;
    public final int srcResWidth;
    public final int srcResHeight;
    public final String superResConfigStr;
    /**
     * Filled on the first getModelInfo call; transient keeps it out of serialization.
     */
    private transient EncodedPair cachedModelInfo;
    public final String rootPath;
    public final int srType;
    public final long modelFileLastModified;//-1是无效值


    public SrModelEntity(String gameId, String appId, int srcResWidth, int srcResHeight, String superResConfigStr,String rootPath, int srType) {
        // Delegates with modelFileLastModified set to -1, the invalid marker.
        this(gameId, appId, srcResWidth, srcResHeight, superResConfigStr, rootPath, srType, -1);
    }

    public SrModelEntity(String gameId, String appId, int srcResWidth, int srcResHeight, String superResConfigStr, String rootPath, int srType, long modelFileLastModified) {
        this.gameId = gameId;
        this.packageName = appId;
        this.srcResWidth = srcResWidth;
        this.srcResHeight = srcResHeight;
        this.superResConfigStr = superResConfigStr;
        this.rootPath = rootPath;
        this.srType = srType;
        this.modelFileLastModified = modelFileLastModified;
    }

    public String getModelId() {
        EncodedPair modelInfo = getModelInfo();
        // Falls back to an empty string when no model info exists.
        return modelInfo != null ? modelInfo.getDecodedLabel() : "";
    }

    public String getModelVersion() {
        EncodedPair modelInfo = getModelInfo();
        return modelInfo != null ? modelInfo.extra : "";
    }

    /**
     * Example: rootPath /data, package com.a and version 7 give /data/sr_models/com.a/7.zip; with
     * no model info the file name is just .zip.
     */
    public String getModelZipPath() {
        return rootPath + File.separator + "sr_models" +
                File.separator + packageName +
                File.separator + getModelVersion() + ".zip";
    }

    /**
     * Same path as the zip without the extension, labelled as the unzip path in toString.
     */
    public String getModelDirPath() {
        return rootPath + File.separator + "sr_models" +
                File.separator + packageName +
                File.separator + getModelVersion();
    }

    public String getModelHash() {
        EncodedPair modelInfo = getModelInfo();
        return modelInfo != null ? modelInfo.getDecodedText() : "";
    }

    //mode_one
    public boolean isTypeOne() {
        return srType == SrType.MODE_ONE;
    }

    //mode_two
    public boolean isTypeTwo() {
        return srType == SrType.MODE_TWO;
    }

    //不走SR
    public boolean isTypeZero() {
        return srType == SrType.MODE_ZERO;
    }

    public EncodedPair getModelInfo() {
        // Parses only when nothing is cached and the string is non-empty. A null parse result
        // stays uncached, so the next call tries again.
        boolean shouldRead = cachedModelInfo == null && !TextUtils.isEmpty(superResConfigStr);
        if (shouldRead) {
            cachedModelInfo = CGJsonUtil.fromJson(superResConfigStr, EncodedPair.class);
        }
        return cachedModelInfo;
    }

    @Override
    public String toString() {
        // Calls the path getters, so printing the entity also triggers config parsing.
        return "SRModelEntity{" +
                "gameId='" + gameId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", superResConfigStr='" + superResConfigStr + '\'' +
                ", srcResWidth=" + srcResWidth +
                ", srcResHeight=" + srcResHeight +
                ", rootPath='" + rootPath + '\'' +
                ", srType=" + srType +
                ", modelFilePath=" + getModelZipPath() +
                ", modelFileUnZipPath=" + getModelDirPath() +
                ", modelFileLastModified=" + modelFileLastModified +
                '}';
    }
}
