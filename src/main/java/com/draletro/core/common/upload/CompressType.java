/*
 * Chooses whether an upload sends the file as-is or zips it first.
 */
package com.draletro.core.common.upload;

public enum CompressType {
    //原大小上传
    ORINAL, COMPRESS_ZIP
}
