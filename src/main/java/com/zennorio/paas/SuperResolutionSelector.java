/*
 * Picks one SrModelEntity from a local and a backend candidate. The backend wins in most cases;
 * the local model is kept only when the backend is type one, the local is neither type two nor
 * type zero, and both report the same model version.
 */
package com.zennorio.paas;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.base.log.CGLog;

/**
 * desc: 模型选择器
 */
public class SuperResolutionSelector implements ModelMerger {
    @Override
    public SrModelEntity merge(SrModelEntity localModels, SrModelEntity backendModels) {
        //如果本地有，云端没，选本地；如果本地没，云端有，选云端；
        if (backendModels == null) {
            // If both are null, null is returned.
            return localModels;
        } else if (localModels == null) {
            return backendModels;
        }

        //如果云端是AI超分
        //根据md5做出选择
        SrModelEntity finalEntity;
        // Any backend that is not type one is taken outright.
        if (backendModels.isTypeOne()) {
            if (localModels.isTypeTwo()) {
                //选择云端
                CGLog.i("远程是AI超分，本地是FSR超分，选择远程AI超分");
                finalEntity = backendModels;
            } else if (localModels.isTypeZero()) {
                //选择云端
                //旧版本整体为AI超分
                CGLog.i("兼容旧版本没有srType的情况，默认为AI超分，需更新本地配置");
                finalEntity = backendModels;
            } else {
                //本地也是AI超分
                //根据md5选择
                //如果本地是ai超分，验证模型文件是否一致
                if (TextUtils.equals(localModels.getModelVersion(), backendModels.getModelVersion())) {
                    //选择本地
                    CGLog.i("远程本地均为AI超分，且模型Md5均为: " + localModels.getModelVersion() + "，选择本地AI超分");
                    // Reached when versions match under TextUtils.equals, which treats two null
                    // versions as equal.
                    finalEntity = localModels;
                } else {
                    //选择云端
                    CGLog.i("远程非AI超分，选择远程超分配置");
                    finalEntity = backendModels;
                }
            }
        } else {
            //选择云端
            CGLog.i("远程非AI超分，选择远程超分配置");
            finalEntity = backendModels;
        }
        return finalEntity;
    }
}
