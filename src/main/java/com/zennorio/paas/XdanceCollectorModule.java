/*
 * Drives TV camera capture for an XDance link through one lazily created instance. The host calls
 * init with a CameraHost and then enableCamera with enable true. Once camera permission is held,
 * either directly or via onPermissionResult, linkDevice requests a token over HTTP, and linkXdance
 * registers a link listener and links the SDK with it. That listener's connect callback starts a
 * camera preview on a new GL texture, and its disconnect callback or release2 stops it. Preview
 * frames reach the host through a single camera callback.
 */
package com.zennorio.paas;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.service.CGBizHttpService;
import com.tencent.gamematrix.gmcg.sdk.service.CGVirtualGamepadTokenResp;
import com.tencent.gamereva.xdancesdk.CgXdanceTriger;
import com.tencent.gamereva.xdancesdk.GmCgXdanceError;
import com.tencent.gamereva.xdancesdk.GmcgXdanceLinkStatusListener;
import com.tencent.gamereva.xdancesdk.GmcgXdanceSdk;
import com.tencent.gamereva.xdancesdk.camera.XdanceCameraManager;
import com.tencent.gamereva.xdancesdk.invoke.GmcgXdanceModule;
import com.tencent.gamereva.xdancesdk.model.CgXdanceAiServerAddress;

import xdance.XdanceAiserver;

/**
 * TV 端摄像头采集模块，配合 XDance 链路使用
 */
public class XdanceCollectorModule {
    private static final String TAG = "o2";
    private GmcgXdanceLinkStatusListener linkStatusListener;
    public CameraHost cameraHost;
    private SurfaceTexture previewTexture;
    private int previewTextureId;
    private XdanceCameraManager.CameraCallback cameraCallback;
    /**
     * Evaluates to 1005; onPermissionResult treats only this code as its own request.
     */
    private int permissionRequestCode = 1001 + 4;
    /**
     * Device id saved by enableCamera so that a later permission grant can still link that device.
     */
    private String pendingDeviceId;

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily under the JVM's class-initialisation locking.
     */
    private static class InstanceHolder {
        public static XdanceCollectorModule INSTANCE = new XdanceCollectorModule();
    }

    public static XdanceCollectorModule getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private XdanceCollectorModule(){}

    public void init(CameraHost cameraHost) {
        CGLog.d(TAG + "CollectorModule/init: isSupportUsbCamera = " + isCameraAvailable());
        GmcgXdanceSdk.getInstance().setForTv(true);
        this.cameraHost = cameraHost;
    }

    public boolean isCameraAvailable() {
        // False until init supplies a host, and false again after release2 clears it, even when a
        // camera exists.
        return (Camera.getNumberOfCameras() > 0) && cameraHost != null;
    }

    public boolean isUninitialized() {
        return cameraHost == null;
    }

    public void linkDevice(String deviceId) {
        CGLog.d(TAG + "CollectorModule/linkDevice: " + deviceId);
        CGBizHttpService bizService = new CGBizHttpService();
        // The token arrives asynchronously through onTokenResponse; this method returns before any
        // link starts.
        bizService.requestVirtualGamepadToken(deviceId, this::onTokenResponse);
    }

    private void onTokenResponse(GmCgError ret, CGVirtualGamepadTokenResp data) {
        // When the token request fails nothing else happens: there is no link attempt and no
        // retry.
        if (GmCgError.isOK(ret)) {
            linkXdance(data.token);
        }
    }

    /**
     * Clearing cameraHost first stops preview frames from reaching the host. The SDK is
     * unregistered and released only if a link listener was registered, but the camera preview is
     * stopped in every case.
     */
    public void release2() {
        CGLog.d(TAG + "CollectorModule/release: ");
        cameraHost = null;
        if (linkStatusListener != null) {
            GmcgXdanceSdk.getInstance().unRegisterXdanceLinkStatusListener(linkStatusListener);
            GmcgXdanceSdk.getInstance().release();
        }
        stopCameraPreview();
    }

    public void linkXdance(String token) {
        CGLog.d(TAG + "CollectorModule/linkXdance: token = " + token);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Removing the previous listener keeps at most one registered, so repeated links do not
        // deliver each event twice.
        if (linkStatusListener != null) {
            GmcgXdanceSdk.getInstance().unRegisterXdanceLinkStatusListener(linkStatusListener);
        }
        linkStatusListener = new GmcgXdanceLinkStatusListener() {
            // This callback sends a confirm click event, runs the supplied runnable if one is
            // present, opens the camera preview and then resumes the camera manager.
            @Override
            public void a(Runnable onBizConnected) {
                CGLog.d(TAG + "CollectorModule/onAiConnect: ");
                GmcgXdanceSdk.getInstance().sendConfirmClickEvent();
                if (onBizConnected != null) {
                    onBizConnected.run();
                }
                handleAiConnect(XdanceCollectorModule.this);
                XdanceCameraManager.getInstance().onResume();
            }

            // Stops the camera preview and releases its texture.
            @Override
            public void b() {
                CGLog.d(TAG + "CollectorModule/onAiDisconnect: ");
                handleAiDisconnect(XdanceCollectorModule.this);
            }

            // Shows the error text as a short toast on the host activity.
            @Override
            public void b(GmCgXdanceError error) {
                CGLog.d(TAG + "CollectorModule/onError: " + error.toString());
                Toast.makeText(cameraHost.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Forwards the integer it receives to the camera manager's changeCameraParams.
            @Override
            public void b(int cameraParams) {
                XdanceCameraManager.getInstance().changeCameraParams(cameraParams);
            }

            @Override
            public void a() {
                CGLog.d(TAG + "CollectorModule/onAiConnectFailure: ");
            }

            @Override
            public void a(GmCgXdanceError error) {

            }

            @Override
            public void a(CgXdanceAiServerAddress.CgXdancePercent percent) {
                CGLog.d(TAG + "CollectorModule/onProgressChange: "
                        + percent.getPercent() + "," + percent.getStatus());
            }

            @Override
            public void c(GmCgXdanceError error) {

            }

            @Override
            public void a(XdanceAiserver.PoseStatusNotify notify) {

            }

            @Override
            public void c() {

            }

            @Override
            public void f() {

            }

            @Override
            public void g() {

            }

            @Override
            public void e() {

            }

            @Override
            public void d() {

            }

            @Override
            public void a(int code) {

            }
        };
        GmcgXdanceSdk.getInstance().registerXdanceLinkStatusListener(linkStatusListener);
        GmcgXdanceSdk.getInstance().link(token, false);
    }

    /**
     * Sets the SDK up for TV use and calls release on it before each attempt. With enable false,
     * the method only records deviceId and starts no permission check or link.
     */
    public void enableCamera(boolean enable, String deviceId) {
        CGLog.d(TAG + "CollectorModule/enableCamera: " + enable);
        // Without a host from init there is no activity to take the application from, so the call
        // does nothing.
        if (cameraHost == null) {
            return;
        }
        GmcgXdanceSdk.getInstance().setForTv(true);
        CgXdanceTriger.PLATFORM_NAME = "tv";
        GmcgXdanceModule.getInstance().setApplication(cameraHost.getActivity().getApplication());
        GmcgXdanceSdk.getInstance().release();
        // The camera callback is created and added only once; later calls reuse it, so frames are
        // not delivered twice.
        if (cameraCallback == null) {
            cameraCallback = new XdanceCameraManager.CameraCallback() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void a(Bitmap bitmap) {
                // The field is read on every frame, so frames are dropped once release2 has
                // cleared the host.
                CameraHost host = cameraHost;
                if (host != null) {
                    host.onPreviewFrame(bitmap);
                }
            }
            };
            XdanceCameraManager.getInstance().addCallback(cameraCallback);
        }

        pendingDeviceId = deviceId;
        if (enable) {
            checkCameraPermission();
        }
    }

    /**
     * Without the permission, the result arrives later through onPermissionResult, which the host
     * must forward; with it, linking starts at once.
     */
    private void checkCameraPermission() {
        if (!cameraHost.hasPermission(Manifest.permission.CAMERA)) {
            CGLog.i(TAG + " CollectorModule/checkPermission: no permission now request ");
            cameraHost.requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    permissionRequestCode
            );
        } else {
            CGLog.i(TAG + " CollectorModule/checkPermission: has permission");
            linkDevice(pendingDeviceId);
        }
    }

    public void setPlayMode(boolean play) {
        CGLog.d(TAG + "CollectorModule/setPlayMode: " + play);
    }

    /**
     * Returns true for request code 1005 even when the permission was denied, marking the result
     * as handled; only a grant in the first slot starts linking.
     */
    public boolean onPermissionResult(int requestCode, String[] strings, int[] ints) {
        if (requestCode == permissionRequestCode) {
            if (ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED) {
                linkDevice(pendingDeviceId);
            }
            return true;
        }
        return false;
    }

    private void convertNv12ToNv21(byte[] nv12, byte[] nv21, int width, int height) {
        if (nv12 == null || nv21 == null) {
            return;
        }
        int frame_size = width * height;
        int i = 0, j = 0;
        System.arraycopy(nv12, 0, nv21, 0, frame_size);
        for (i = 0; i < frame_size; i++) {
            nv21[i] = nv12[i];
        }
        for (j = 0; j < frame_size / 2; j += 2) {
            nv21[frame_size + j - 1] = nv12[j + frame_size];
        }
        for (j = 0; j < frame_size / 2; j += 2) {
            nv21[frame_size + j] = nv12[j + frame_size - 1];
        }
    }

    public static void handleAiConnect(XdanceCollectorModule module) {
        module.startCameraPreview();
    }

    public static void handleAiDisconnect(XdanceCollectorModule module) {
        module.stopCameraPreview();
    }

    /**
     * Opens the camera in the host activity, generates one GL texture name and wraps it in a
     * SurfaceTexture for the preview. It keeps both so that stopCameraPreview can free them.
     */
    private void startCameraPreview() {
        XdanceCameraManager.getInstance().openInActivity(cameraHost.getActivity(),
                1, false,
                XdanceAiserver.CameraOrientation.UP, 0);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        previewTextureId = textures[0];
        XdanceCameraManager.getInstance().startPreview(previewTexture = new SurfaceTexture(
                textures[0]));
    }

    /**
     * Always stops the camera manager. The texture and its GL name are freed only when a preview
     * texture exists, and nulling the field makes a second call skip that step.
     */
    private void stopCameraPreview() {
        XdanceCameraManager.getInstance().onPause();
        XdanceCameraManager.getInstance().stopPreview();
        XdanceCameraManager.getInstance().close();
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
            GLES20.glDeleteTextures(1, new int[]{previewTextureId}, 0);
        }
    }

    public static String getTag() {
        return TAG;
    }
}
