/*
 * Camera permission request that hands its outcome back to CameraCapturerManager. A grant passes
 * PERMISSION_GRANTED and a denial passes PERMISSION_DENIED to onRequestPermissionsResult, which
 * decides whether capture starts. Each outcome is first logged with the permission list.
 */
package com.draletro.core.capture;

import android.content.pm.PackageManager;
import android.util.Log;

import com.draletro.core.common.log.VIULogger;
import com.draletro.play.api.PermissionRequest;

import java.util.Arrays;

public class CameraPermissionRequest extends PermissionRequest {
    /**
     * The permission list and request code go to the base PermissionRequest unchanged.
     */
    public CameraPermissionRequest(String[] camera, int requestCode) {
        super(camera, requestCode);
    }

    @Override
    public void deny(String[] permission) {
        VIULogger.water(Log.DEBUG, "CameraPermissionRequest", "grand:permission=" + Arrays.toString(permission));
        CameraCapturerManager.getInstance().onRequestPermissionsResult(permission, PackageManager.PERMISSION_DENIED);
    }

    @Override
    public void grand(String[] permission) {
        VIULogger.water(Log.DEBUG, "CameraPermissionRequest", "grand:permission=" + Arrays.toString(permission));
        CameraCapturerManager.getInstance().onRequestPermissionsResult(permission, PackageManager.PERMISSION_GRANTED);
    }
}
