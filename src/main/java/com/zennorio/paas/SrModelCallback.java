/*
 * Callback told about a model file and its DataSourceLevel.
 */
package com.zennorio.paas;

import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;

import java.io.File;

public interface SrModelCallback {

    void onModelReady(File file, DataSourceLevel level);
}
