/*
 * Reports whether an APK, opened as a zip file, carries a 64-bit native library. It walks every
 * entry and answers true when at least one .so file under lib/ has arm64-v8a in its path. Any
 * IOException while opening or reading the file yields false, so callers see a missing or broken
 * file the same way as a 32-bit-only APK.
 */
package com.torrera.gamecp;

import com.ixvozo.kwgame.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkBitCheck {
    public static boolean is64bitGame(String path) {
        LogUtils.i("is64BitGame:" + path);
        try {
            File f = new File(path);
            try (ZipFile s = new ZipFile(f)) {
            LogUtils.i("apkFileName" + s.getName());
            Enumeration<?> entries = s.entries();
            boolean is64bit = false;
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                LogUtils.i("name: "+name);
                // Entries whose names contain "../" are skipped and never count toward the result.
                if (name.contains("../")) {
                    continue;
                }
                // Example: "lib/arm64-v8a/libgame.so" sets the flag, while
                // "lib/armeabi-v7a/libgame.so" and the directory entry "lib/arm64-v8a/" do not.
                if (name.startsWith("lib/") && !entry.isDirectory() && name.endsWith(".so")) {
                    if (name.contains("arm64-v8a")) {
                        is64bit = true;
                    }
                }
            }
            return is64bit;
            }
        }catch (IOException e){
            LogUtils.i("cp 读取APK异常"+e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
}
