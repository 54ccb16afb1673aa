/*
 * Prepares and launches a bundled mini-game APK. copyMiniGameApk copies an encrypted asset into
 * the app's private mini folder, AES-decrypts it there to minigame.apk, then copies that APK to
 * the KWGame directory on external storage and returns that path. checkUpdate compares the
 * versionCode from the assets' output-metadata.json with the version last stored by
 * saveLocalMiniVer, so callers save the version after extracting. changeIntentToMiniProcess
 * rebuilds an incoming intent toward the mini-game's entry activity and starts it through
 * KWGameManager.
 */
package com.ixvozo.kwgame.minigame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.google.gson.Gson;
import com.torrera.lib.utils.FileUtils;
import com.torrera.lib.utils.ILOG;
import com.torrera.lib.utils.SPUtils;
import com.ixvozo.kwgame.LogUtils;
import com.ixvozo.kwgame.entity.MiniGameVer;
import com.ixvozo.kwgame.manager.KWGameManager;
import com.ixvozo.kwgame.utils.AESUtils;

import java.io.File;

public class MiniGameHelper {

    //是否开启加密
    private final static boolean ENABLE_ENCRYPT = true;
    private static final String USE_KEY = "YOUR_AES_KEY_HERE";
    public static final String MINE_GAME_PKG = "com.torrera.minigame";
    /**
     * Preference key holding the versionCode of the last extracted mini-game.
     */
    public static final String LOCAL_MINI_VER = "local_mini_ver";

    public static String copyMiniGameApk(Context context){
        String gameDirPath = context.getFilesDir() + "/mini";
        File gameDir = new File(gameDirPath);
        if(!gameDir.exists()){
            gameDir.mkdirs();
        }

        String pathName = gameDir.getAbsolutePath() + "/minigame.apk";
        File out = new File(pathName);
        // Stale outputs are removed first so that decryption and the later copy write fresh files.
        if(out.exists()){
            out.delete();
        }

        long start = System.currentTimeMillis();
        //解密
        LogUtils.i("-----");
        LogUtils.i("开始解密小游戏apk");
        File file = new File(gameDir.getAbsoluteFile() + "/encrypt_mini");
        if (file.exists()) {
            file.delete();
        }
        // The asset is copied out to a file because decryption works on file paths, not asset
        // streams.
        FileUtils.copyAssetsFilesToSandBox(context, "encrypt_mini", file);
        AESUtils.decryptFile(file.getAbsolutePath(), pathName, USE_KEY);
        // This time covers copying the asset and decrypting it; the final log also includes the
        // copy to external storage.
        LogUtils.i("解密耗时" + (System.currentTimeMillis() - start));

        //释放
        String kwgameApkPath = KWGameSDUtils.getKWGamePath() + "/minigame.apk";
        File outKw = new File(kwgameApkPath);
        if(outKw.exists()){
            outKw.delete();
        }
        // The external path is returned whatever the outcome of this copy.
        FileUtils.copyFile(out.getAbsoluteFile(),outKw);
        long end = System.currentTimeMillis();
        LogUtils.i("解密释放耗时 :" + (end - start));
        return kwgameApkPath;
    }

    private static String getBasePath() {
        return Environment.getExternalStorageDirectory() + getRootPath();
    }

    private static String getRootPath() {
        return "/KBGJ";
    }

    public static boolean isMiniPkg(String pkg){
        // This is a substring match, so a name such as "com.torrera.minigame:game" also counts.
        return pkg.contains(MINE_GAME_PKG);
    }

    /**
     * For example, with an assets version of 5, a saved value of 0 gives true (never extracted), 5
     * gives false and 4 gives true.
     */
    public static boolean checkUpdate(Context context){
        int localVer = getLocalApkVersion(context);
        int cacheLocalVer = getCacheMiniVer();
        //说明apk还没有解压过 需要进行一次解压
        if(cacheLocalVer == 0){
            return true;
        }
        if(localVer <= cacheLocalVer){
            return false;
        }
        return true;
    }

    public static int getLocalApkVersion(Context context){
        String json = FileUtils.readAssetsTxtFile(context,"output-metadata.json");
        MiniGameVer miniGameVer = new Gson().fromJson(json, MiniGameVer.class);
        return miniGameVer.getVersionCode();
    }

    private static int getCacheMiniVer(){
        return SPUtils.getInt(LOCAL_MINI_VER,0);
    }

    public static void saveLocalMiniVer(int ver){
        SPUtils.setInt(LOCAL_MINI_VER,ver);
    }

    public static void changeIntentToMiniProcess(Intent intent){
        if(intent == null){
            return;
        }
        Bundle bundle = intent.getExtras();

        // A new intent is built so only the extras carry over; the original action, data and
        // component are not kept.
        Intent fakeIntent = new Intent();
        fakeIntent.setClassName(MINE_GAME_PKG, "com.torrera.minigame.wxapi.WXEntryActivity");
        if(bundle !=null){
            fakeIntent.putExtras(bundle);
        }
        fakeIntent.setPackage("com.torrera.minigame");
        ILOG.i("MiniGameHelper", "final intent " + intent);

        // Adds the mini_game_action marker with value wx_resp next to the copied extras.
        fakeIntent.putExtra("mini_game_action", "wx_resp");
        ILOG.i("MiniGameHelper", "final bundle " + fakeIntent.getExtras().toString());

        ILOG.i("MiniGameHelper", "user startByIntent");
        // Launch options go into the same extras as the payload, so same-named keys from the
        // original bundle are overwritten.
        Bundle opt = new Bundle();
        opt.putBoolean("isPreview", false);

        opt.putBoolean("moveTaskToFront", false);
        opt.putBoolean("noAffinity", true);
        opt.putBoolean("noTaskName", true);

        LogUtils.i("fakeIntent intent :" + fakeIntent);
        fakeIntent.putExtras(opt);

        LogUtils.i("fakeIntent bundle : " + fakeIntent.getExtras().toString());

        KWGameManager.getInstance().startByIntent(fakeIntent);
    }

}
