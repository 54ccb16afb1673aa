/*
 * Request codes offset from BASE_CODE, so LOCATION_CODE is 21000001 and DOWNLOAD_FILE is 21000007.
 */
package com.draletro.core.constants;

public interface LightPlayPermissionCode {
    int BASE_CODE= 21000000;

    int LOCATION_CODE = BASE_CODE + 1;

    int EXTERNAL_STORAGE_CODE = BASE_CODE +2;

    int RECORD_CODE = BASE_CODE+3;

    int UPLOAD_IMAGE = BASE_CODE+4;

    int DOWNLOAD_VIDEO = BASE_CODE+5;

    int DOWNLOAD_IMAGE = BASE_CODE+6;

    int DOWNLOAD_FILE = BASE_CODE+7;
}
