package com.torrera.lib.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File helpers of the shared layer: copies and asset reads go to com.torrera.kwlogic.utils.FileUtils,
 * which holds the same jobs.
 */
public class FileUtils {

    public static boolean copyFile(File source, File target) {
        return com.torrera.kwlogic.utils.FileUtils.copyFile(source, target);
    }

    public static void copyAssetsFilesToSandBox(Context context, String fullNameWithPath, File dest) {
        com.torrera.kwlogic.utils.FileUtils.copyAssetsFilesToSandBox(context, fullNameWithPath, dest);
    }

    public static String readAssetsTxtFile(Context context, String fileName) {
        return com.torrera.kwlogic.utils.FileUtils.readStringFromAssets(context, fileName);
    }

    public static boolean saveStringToFile(String fileDir, String fileName, String text) {
        // fileDir ends with a separator, as the callers build it.
        new File(fileDir).mkdirs();
        try (FileWriter writer = new FileWriter(fileDir + fileName)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
