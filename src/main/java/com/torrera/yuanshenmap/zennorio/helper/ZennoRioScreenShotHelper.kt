/*
 * Saves a received image file into the DCIM/Camera folder, asking for storage permission first
 * when it is missing. onReceiveImage remembers the file in tempFile, then either saves at once or
 * posts a permission dialog to the main thread. The host must forward its permission result to
 * onRequestPermissionsResult, which saves tempFile when the permission is granted. When it is
 * denied, that method shows a toast or a dialog leading to settings. Saving runs on the pool from
 * SingleThreadPool.get(), then returns to the main looper to trigger a media scan and show a
 * toast.
 */
package com.torrera.yuanshenmap.zennorio.helper

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.hjq.toast.ToastUtils
import com.torrera.yuanshenmap.R
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioGeneralDialog
import com.torrera.yuanshenmap.zennorio.dialog.ZennoRioSdPermissionDialog
import com.torrera.yuanshenmap.helper.IApplication
import com.torrera.yuanshenmap.helper.PermissionHelper
import com.torrera.yuanshenmap.utils.DoubleClickUtils
import com.torrera.yuanshenmap.utils.FileUtils
import com.ixvozo.kwgame.threadpool.SingleThreadPool
import java.io.File

/**
 * description： 云游戏截图
 */
class ZennoRioScreenShotHelper {
    /**
     * Holds the last file passed to onReceiveImage so the permission callback can save it after a
     * grant; each newer call overwrites it.
     */
    private var tempFile: File? = null

    /**
     * Bound to the main looper so that dialogs, toasts and the media-scan call run on the UI
     * thread even when the caller or the save task is on a background thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Both storage permissions are requested together in one system request.
     */
    val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    val REQUE_CODE = 67001

    /**
     * 获取系统相机路径
     * @return String
     */
    fun getCameraPath(): String {
        // Builds <external storage>/DCIM/Camera/ with a trailing slash and creates the folder if
        // it does not exist yet.
        var path = Environment.getExternalStorageDirectory()
            .toString() + "/" + Environment.DIRECTORY_DCIM + "/Camera/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    /**
     * 检查权限
     * @param file File
     * @param activity Activity
     */
    fun onReceiveImage(file: File?, activity: Activity) {
        // Stored before the permission check so that a later grant in onRequestPermissionsResult
        // saves this same file.
        this.tempFile = file
        if (PermissionHelper.checkStoragePermission(activity)) {
            saveImage(file)
        } else {
            // The dialog is shown on the main thread, and the system permission request is made
            // only when the dialog's permission listener fires.
            mHandler.post {
                val dialog = ZennoRioSdPermissionDialog(activity, false)
                dialog.setOnPermissionClickListener {
                    ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUE_CODE
                    )
                }
                dialog.show()
            }
        }
    }

    /**
     * 保存图片
     * @param file File
     */
    private fun saveImage(file: File?) {
        // The copy runs off the calling thread; a null file does nothing and shows no toast.
        SingleThreadPool.get().getPool().execute {
            if (file != null) {
                //保存图片
                var imgFile = FileUtils.saveImageToGallery(file, getCameraPath() + "/KBGJ_" + System.currentTimeMillis() + ".jpg")
                // Result handling is posted back to the main thread, where the gallery scan is
                // triggered and the toast is shown.
                mHandler.post {
                    noticeImageToSystem(imgFile)
                    ToastUtils.show("图片已保存至相册")
                }
            }
        }
    }

    /**
     * Makes the saved image visible to gallery apps. On KITKAT and later it scans the path through
     * MediaScannerConnection and, once the scan hands back a uri, also broadcasts
     * ACTION_MEDIA_SCANNER_SCAN_FILE for that uri. On older versions it broadcasts directly: a
     * mounted event for a directory or a scan-file event for a file.
     */
    fun noticeImageToSystem(imgFile: File) {
        val context = IApplication.context
        var intent: Intent? = null
        // 通知图库扫描添加
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, arrayOf(imgFile.absolutePath), null) { _, uri ->
                intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent!!.setData(uri)
                context.sendBroadcast(intent)
            }
        } else {
            // For a directory, the mounted broadcast targets the media provider's receiver with
            // the whole external storage root, not the directory itself.
            if (imgFile.isDirectory) {// inform MEDIA_MOUNTED
                intent = Intent(Intent.ACTION_MEDIA_MOUNTED)
                intent!!.setClassName("com.android.providers.media","com.android.providers.media.MediaScannerReceiver")
                intent!!.setData(Uri.fromFile(Environment.getExternalStorageDirectory()))
            } else {// inform MEDIA_SCANNER_SCAN_FILE
                intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent!!.setData(Uri.fromFile(imgFile))
            }

            context.sendBroadcast(intent)
        }
    }

    /**
     * 授权回调
     * @param activity AppCompatActivity
     * @param requestCode Int
     * @param permissions kotlin.Array<out String>
     * @param grantResults IntArray
     */
    fun onRequestPermissionsResult(
        activity: AppCompatActivity,
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUE_CODE -> {
                // An empty grantResults array (an interrupted request) takes the denied path.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    // Saves the file remembered by onReceiveImage; if none was stored, tempFile is
                    // null and saveImage does nothing.
                    saveImage(tempFile)
                } else {
                    // Only the rationale for the first entry, WRITE_EXTERNAL_STORAGE, decides
                    // between the toast and the settings dialog.
                    val shouldShowRequestPermissionRational = ActivityCompat
                        .shouldShowRequestPermissionRationale(activity, PERMISSIONS_STORAGE[0])
                    if (shouldShowRequestPermissionRational) {//仍可再次申请
                        ToastUtils.show("授权失败，请先开启本地存储权限")
                    } else {//永久拒绝
                        val string = activity.getResources()
                            .getString(R.string.cloud_storage_baned_tips)
                        val dialog = ZennoRioGeneralDialog.newInstance(
                            activity, "温馨提示", string,
                            null, "暂不设置", "前往设置"
                        )
                        dialog.oneTv.gravity = Gravity.LEFT
                        dialog.show()
                        // Listeners are attached after show(); each button ignores taps that
                        // DoubleClickUtils.isFastClick() reports as fast repeats.
                        dialog.leftTv.setOnClickListener {
                            if (DoubleClickUtils.isFastClick()) {
                                return@setOnClickListener
                            }
                            dialog.dismiss()
                        }
                        dialog.rightTv.setOnClickListener {
                            if (DoubleClickUtils.isFastClick()) {
                                return@setOnClickListener
                            }
                            // Settings are opened before dismissing, and the dialog is still
                            // dismissed if the launch fails, because openAppSettingDetail catches
                            // the error.
                            openAppSettingDetail()
                            dialog.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens this app's details page in system settings so the user can turn on storage access by
     * hand.
     */
    fun openAppSettingDetail() {
        val context = IApplication.context
        val localIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        // The package:<this app's id> URI selects which app's details page opens.
        localIntent.data = Uri.fromParts("package", context.packageName, null)
        try {
            // NEW_TASK lets startActivity work from a context that is not an Activity; any launch
            // failure is caught and only printed.
            localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(localIntent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }
}
