package com.torrera.gamecp.log;

import android.content.Context;
import android.util.Log;

import com.ixvozo.kwgame.minigame.KWGameSDUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The cp screen's install log, kept in the fast-game folder on external storage.
 */
public class LogHandler {

    private static final String LOG_FILE = "cp_install_log.txt";

    /**
     * Makes the log folder if it is not there yet (needs the storage permission).
     */
    public static void checkPath() {
        KWGameSDUtils.getKWGamePath();
    }

    /**
     * Appends a dated install status to the log file.
     */
    public static void saveInstallInfo(Context context, String info) {
        checkPath();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(KWGameSDUtils.getKWGamePath(), LOG_FILE), true)) {
            writer.write(time + " " + context.getPackageName() + "\n" + info + "\n\n");
        } catch (IOException e) {
            Log.e("LogHandler", "save install info failed: " + e);
        }
    }
}
