/*
 * Blank-screen activity that moves game files between another app and its own storage and reports
 * back through setResult. With an "action" extra it either zips a game's private and external
 * data, grants the package in Constant.HYKB_PKG read access to the zips, or deletes earlier zips.
 * Without it, a worker thread copies the file behind the intent's data Uri and any OBB Uris from
 * the "obb" extra into external files storage, resuming partial copies. Package names from the
 * intent are checked to stay inside the app's directories before building paths.
 */
package com.torrera.yuanshenmap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.torrera.yuanshenmap.utils.FileUtils;
import com.torrera.yuanshenmap.utils.ZipUtil;
import com.ixvozo.kwgame.manager.KWGameManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏文件 传输中间件
 */
public class GameTransportActivity extends AppCompatActivity {
    /**
     * Filled from the "obb" extra in checkData; only Uri elements are kept and any other entries
     * are dropped.
     */
    private final List<Uri> obbUriList = new ArrayList<>();//obb游戏包
    private Uri gameUri;//游戏安装包
    /**
     * Either empty or "/" + pkg; it is appended straight to the external files path, so
     * "com.example.game" becomes the subfolder externalDir/com.example.game.
     */
    private String gamePkg = "";

    /**
     * Read by transport and copy; once true, the current copy returns null and the remaining OBB
     * Uris are skipped with RESULT_CANCELED.
     */
    private boolean cancel = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        checkData();
    }


    private void checkData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A non-empty action selects compress or clear; an empty one means a file transfer. Any
        // other action value reaches neither branch and does not call finish.
        String action = intent.getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            String pkg = intent.getStringExtra("pkg");
            // Rejects a pkg that would resolve outside getFilesDir, such as "../x", before it is
            // used in any path.
            if (TextUtils.isEmpty(pkg) || !isInside(getFilesDir(), new File(getFilesDir(), pkg))) {
                finish();
                return;
            }
            if ("compress".equals(action)) {
                compressGameData(pkg);
            } else if ("clear".equals(action)) {
                clearCompressData(pkg);
            }
        } else {
            Uri uri = intent.getData();
            if (uri == null) {
                finish();
                return;
            }
            String pkg = intent.getStringExtra("pkg");
            if (!TextUtils.isEmpty(pkg)) {
                gamePkg = "/" + pkg;
            }
            gameUri = uri;
            Serializable serializableExtra = intent.getSerializableExtra("obb");
            if (serializableExtra instanceof List) {
                List list = (List) serializableExtra;
                for (Object obj : list) {
                    if (obj instanceof Uri) {
                        obbUriList.add((Uri) obj);
                    }
                }
            }
            transport();
        }
    }

    private void compressGameData(String pkg) {
        // Only packages for which KWGameManager.isInstalled32 returns true are compressed;
        // otherwise the activity finishes without calling setResult.
        if (KWGameManager.getInstance().isInstalled32(pkg)) {

            ProgressDialog dialog = new ProgressDialog(this);
            // Not cancelable, and onBackPressed is empty, so the user cannot leave while zipping
            // runs.
            dialog.setCancelable(false);
            dialog.setMessage("请稍后...");
            dialog.show();

            // Zipping runs off the main thread; each of the four source folders yields a zip path
            // in getFilesDir or null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String gamePath = getFilesDir().getAbsolutePath() + "/pluginGame/" + pkg;
                        String gameZip = compressDir(gamePath, pkg + ".zip");

                        File externalFile = getExternalFilesDir(null);

                        String extPath = externalFile + "/" + pkg;
                        String extZip = compressDir(extPath, pkg + "_ext.zip");

                        String dataPath = externalFile + "/pluginGame/Android/data/" + pkg;
                        String dataZip = compressDir(dataPath, pkg + "_data.zip");

                        String sdPath = externalFile + "/pluginGame/Android/sd/" + pkg;
                        String sdZip = compressDir(sdPath, pkg + "_sd.zip");

                        String obbPath = getObbDir() + "/" + pkg;
                        File obbZip = new File(obbPath);

                        Intent result = new Intent();
                        // Each non-null zip is exposed through this app's FileProvider authority,
                        // given a read grant for Constant.HYKB_PKG, and returned as a Uri string
                        // under its own extra: data, extData, gameData or sdData. A folder that
                        // produced no zip leaves its extra out.
                        if (gameZip != null) {
                            Uri gameZipUri = FileProvider.getUriForFile(GameTransportActivity.this, getPackageName() + ".provider", new File(gameZip));
                            grantUriPermission(Constant.HYKB_PKG, gameZipUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            result.putExtra("data", gameZipUri.toString());
                        }

                        if (extZip != null) {
                            Uri extZipUri = FileProvider.getUriForFile(GameTransportActivity.this, getPackageName() + ".provider", new File(extZip));
                            grantUriPermission(Constant.HYKB_PKG, extZipUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            result.putExtra("extData", extZipUri.toString());
                        }
                        if (dataZip != null) {
                            Uri dataZipUri = FileProvider.getUriForFile(GameTransportActivity.this, getPackageName() + ".provider", new File(dataZip));
                            grantUriPermission(Constant.HYKB_PKG, dataZipUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            result.putExtra("gameData", dataZipUri.toString());
                        }
                        if (sdZip != null) {
                            Uri sdZipUri = FileProvider.getUriForFile(GameTransportActivity.this, getPackageName() + ".provider", new File(sdZip));
                            grantUriPermission(Constant.HYKB_PKG, sdZipUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            result.putExtra("sdData", sdZipUri.toString());
                        }
                        // RESULT_OK is returned even when no zip was made, so the caller has to
                        // check which extras are present.
                        setResult(Activity.RESULT_OK, result);
                        dialog.dismiss();
                        finish();
                    } catch (Exception e) {
                        // Failures also return RESULT_OK, with the exception text in the "error"
                        // extra and no Uri extras.
                        Intent result = new Intent();
                        result.putExtra("error", e + "");
                        setResult(Activity.RESULT_OK, result);
                        dialog.dismiss();
                        finish();
                    }

                }
            }).start();


        } else {
            finish();
        }
    }

    /**
     * Deletes the four zip names compressGameData can write into getFilesDir for pkg, then
     * finishes with no result set.
     */
    private void clearCompressData(String pkg) {
        String filesDir = getFilesDir().getAbsolutePath();
        FileUtils.deleteFile(filesDir + "/" + pkg + ".zip");
        FileUtils.deleteFile(filesDir + "/" + pkg + "_ext.zip");
        FileUtils.deleteFile(filesDir + "/" + pkg + "_data.zip");
        FileUtils.deleteFile(filesDir + "/" + pkg + "_sd.zip");
        finish();
    }

    /**
     * Returns the zip path in getFilesDir, or null when FileUtils.isFolderEmpty reports the folder
     * empty, when it does not exist, or when anything throws.
     */
    private String compressDir(String packageFolderPath, String pkgZip) {
        try {
            File srcDir = new File(packageFolderPath);
            if (FileUtils.isFolderEmpty(srcDir)) {
                return null;
            }
            if (srcDir.exists()) {
                String outputPath = getFilesDir() + "/" + pkgZip;
                // Returning false excludes a file: .so files under a /lib/ folder, any base.apk,
                // and .cur.prof, .odex and .dex files; for example .../lib/arm/libx.so is skipped.
                ZipUtil.zipFolder(packageFolderPath, outputPath, new ZipUtil.ZipFilter() {
                    @Override
                    public boolean compress(String filePath) {
                        //过滤Lib
                        if (filePath.contains("/lib/") && filePath.endsWith(".so")) {
                            return false;
                        }
                        //过滤本体
                        if (filePath.endsWith("/base.apk")) {
                            return false;
                        }
                        //过滤一些无用文件
                        if (filePath.endsWith(".cur.prof") || filePath.endsWith(".odex") || filePath.endsWith(".dex")) {
                            return false;
                        }
                        return true;
                    }
                });

                return outputPath;
            }
        } catch (Exception e) {

        }
        return null;
    }

    private void transport() {
        if (gameUri == null) {
            finish();
            return;
        }
        // Copies run on a worker thread; the result is set and the activity finished back on the
        // UI thread.
        new Thread(() -> {
            Intent result = new Intent();
            // Only this copy can raise the code to RESULT_OK; its path goes in the "game" extra.
            String gamePath = copy(gameUri, gamePkg);
            int resultCode = Activity.RESULT_CANCELED;
            if (gamePath != null) {
                result.putExtra("game", gamePath);
                resultCode = Activity.RESULT_OK;
            }

            //obb拷贝
            ArrayList<String> obbPathList = new ArrayList<>();
            // OBB files go to an obb subfolder of the same game folder; a failed copy or a cancel
            // drops the code back to RESULT_CANCELED, but paths already copied are still returned
            // in "obb".
            for (Uri uri : obbUriList) {
                if (cancel) {
                    resultCode = Activity.RESULT_CANCELED;
                    break;
                }
                String obbPath = copy(uri, gamePkg + "/obb");
                if (obbPath == null) {
                    resultCode = Activity.RESULT_CANCELED;
                } else {
                    obbPathList.add(obbPath);
                }
            }
            if (!obbPathList.isEmpty()) {
                result.putExtra("obb", obbPathList);
            }
            int finalResultCode = resultCode;
            runOnUiThread(() -> {
                setResult(finalResultCode, result);
                finish();
            });
        }).start();
    }

    /**
     * Copies the Uri's content to external files + pkg + the last path segment and returns that
     * path, or null on failure or cancel. A file already present is treated as a partial copy and
     * resumed.
     */
    private String copy(Uri uri, String pkg) {
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Keeps the leading slash, e.g. "/a/b/game.apk" gives "/game.apk", so it can be appended
        // to the folder path directly.
        String name = path.substring(path.lastIndexOf("/"));
        File externalDir = getExternalFilesDir(null);
        File sdcardDir = new File(externalDir + pkg);
        // Returns null when the final file would resolve outside external files storage, e.g. a
        // pkg containing "/../..".
        if (externalDir != null && !isInside(externalDir, new File(sdcardDir.getAbsolutePath() + name))) {
            return null;
        }
        if (!sdcardDir.exists()) {
            sdcardDir.mkdirs();
        }
        String filePath = sdcardDir.getAbsolutePath() + name;
        FileOutputStream os = null;
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            assetFileDescriptor = getContentResolver().openAssetFileDescriptor(uri, "r");
            if (assetFileDescriptor == null) {
                return null;
            }
            File file = new File(filePath);
            long offset = 0;
            // Resume point is the length already on disk; if that reaches the source length the
            // copy restarts from zero. E.g. 300 bytes of a 1000-byte source resume at 300, while
            // 1000 of 1000 recopies everything.
            if (file.exists()) {//存在，继续续传
                offset = file.length();
            }
            if (offset >= assetFileDescriptor.getLength()) {
                offset = 0;
            }
            InputStream is = assetFileDescriptor.createInputStream();
            long skipped = 0;
            // skip may move fewer bytes than asked, so it loops until offset is reached; a zero or
            // negative skip returns null rather than writing at the wrong position.
            while (skipped < offset) {
                long n = is.skip(offset - skipped);
                if (n <= 0) {
                    return null;
                }
                skipped += n;
            }
            // Appends when resuming and truncates when starting fresh, matching how far the input
            // was skipped.
            os = new FileOutputStream(file, offset > 0);
            long valueMax = assetFileDescriptor.getLength();
            byte[] bytes = new byte[1024 * 40];
            while (true) {
                int len = is.read(bytes);
                if (len == -1) {
                    break;
                }
                // Checked after each read, and the partial file is kept, so a later copy of the
                // same Uri resumes from it.
                if (cancel) {
                    return null;
                }
                offset += len;
                os.write(bytes, 0, len);
                long progress = 100 * offset / valueMax;
            }
            os.flush();
            assetFileDescriptor.close();
            return filePath;
        } catch (Exception e) {
            return null;
        } finally {
            // Covers early returns and exceptions; errors from close are swallowed.
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (Exception e) {

                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * True only when target's canonical path lies strictly below base: with base /data/files,
     * /data/files/../x resolves to /data/x and fails, and base itself fails because of the
     * trailing separator. An IOException counts as outside.
     */
    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Back is ignored; the activity closes only through its own finish calls.
     */
    @Override
    public void onBackPressed() {
    }

}
