/*
 * Downloads a file over HTTP into a local path while computing an MD5 of the bytes as they arrive,
 * and extracts selected entries from a zip archive into a folder. downloadFile delegates to
 * downloadToFile, which returns 0 on success, 110 when the output file cannot be opened or the
 * transfer throws, and 111 when the computed digest does not match the expected one or either
 * digest is empty. unzipFiles copies only entries whose names contain .so or .dex and returns
 * their paths, or null on failure. Both methods record errors in InitReporter's init log.
 */
package com.draletro.lite.play.impl;

import android.text.TextUtils;

import com.draletro.lite.play.util.LiteLog;
import com.draletro.lite.play.util.InitReporter;
import com.draletro.lite.play.util.DeviceInfo;
import com.draletro.lite.play.util.StringUtil;
import com.draletro.play.utils.HttpClientManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Returns the same codes as downloadToFile, so 0 is the only value that means a verified
     * download.
     */
    public static int downloadFile(String dFile, String downloadUrl, String jsonMd5) {
        return downloadToFile(dFile, downloadUrl, jsonMd5);
    }

    /**
     * True when both are the same reference, including both null; otherwise a null a gives false
     * and a non-null a is compared ignoring case, so an upper-case expected md5 still matches the
     * lower-case hex computed below.
     */
    public static boolean isEqualIgnoreCase(String a, String b) {
        return a == b || a != null && a.equalsIgnoreCase(b);
    }

    // Downloads the url into the file and checks the md5 of the received data.
    private static int downloadToFile(String dFile, String downloadUrl, String md5) {
        // res stays 0 unless the transfer throws or the md5 check fails; the early return for an
        // unopenable file bypasses both.
        int res = 0;
        File downloadFile = new File(dFile);
        InputStream downloadInStream = null;
        OutputStream downloadOutStream = null;
        String newMd5 = null;
        if (!downloadFile.getParentFile().exists()) {
            downloadFile.getParentFile().mkdirs();
        }
        if (downloadFile.exists()) {
            // remove any previous download before writing again
            downloadFile.delete();
        }
        try {
            // The output stream is opened before any request is made, so an unwritable path fails
            // with 110 without a network call.
            downloadOutStream = new FileOutputStream(downloadFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            InitReporter.appendInitLog("download_err=" + e.getMessage());
            return 110;
        }
        OkHttpClient client = HttpClientManager.getClient(downloadUrl);

        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            MessageDigest localMD5 = MessageDigest.getInstance("MD5");
            Response response = client.newCall(request).execute();
            // an unsuccessful response leaves the digest empty, so the md5 check below fails
            if (response.isSuccessful()) {
                downloadInStream = response.body().byteStream();
                byte[] bytes = new byte[1024];
                // Each chunk is written and fed to the digest in the same pass, so the md5 covers
                // exactly the bytes written to disk.
                for (int n = 0; (n = downloadInStream.read(bytes)) != -1; ) {
                    downloadOutStream.write(bytes, 0, n);
                    localMD5.update(bytes, 0, n);
                }
            } else {
                response.close();
            }

            byte[] digest = localMD5.digest();
            // Signum 1 keeps the value positive, and toString(16) drops leading zero digits, so a
            // digest whose first byte is 0x0a yields only 31 hex characters.
            newMd5 = new BigInteger(1, digest).toString(16);
            if (newMd5.length() < 32) {
                // StringUtil.padding is called with the missing count, 1 in that example, and its
                // result is placed ahead of the digits.
                newMd5 = StringUtil.padding(32 - newMd5.length()) + newMd5;
            }

        } catch (Exception e) {
            LiteLog.debug("Downloader", "sdk download failure. exception: " + e.getMessage());
            // Any failure during the request or copy, including a missing body, maps to 110 and
            // skips the md5 comparison; free storage is logged with the error.
            res = 110;
            InitReporter.appendInitLog("download_err=" + e.getMessage());
            InitReporter.appendInitLog("availableInternalMemorySize=" + DeviceInfo.getAvailableStorage());
        } finally {
            // Both streams are closed whatever happened, and a failure while closing is only
            // logged and leaves res unchanged.
            try {
                if (downloadInStream != null) {
                    downloadInStream.close();
                }
                if (downloadOutStream != null) {
                    downloadOutStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                InitReporter.appendInitLog("download_closeStream_err=" + e.getMessage());
            }
        }
        if (res == 0) {
            // compare md5
            if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(newMd5) || !isEqualIgnoreCase(md5, newMd5)) {
                LiteLog.debug("Downloader", "dFile md5: " + newMd5 + ", json Md5: " + md5 + "##");
                InitReporter.appendInitLog("MD5 verification failed because, FileMD5: " + newMd5 + ", JsonMd5: " + md5);
                res = 111;
            }
        }
        return res;
    }

    /**
     * Extracts the .so and .dex entries of the zip file into the given folder.
     * Returns the paths of the extracted files, or null on failure.
     */
    public static List<String> unzipFiles(String srcFilePath, String decompressPath) {
        // result becomes 31 on any exception; it only decides between returning the list and
        // returning null, and the 31 itself is never returned.
        int result = 0;
        ZipFile mZipFile = null;

        File srcFile = new File(srcFilePath); // input compressed file
        if (!srcFile.exists()) {
            LiteLog.debug("Downloader", "file not exit: " + srcFilePath);
            return null;
        }

        File decompressdir = new File(decompressPath);
        if (!decompressdir.exists()) { // create zip folder if not exist
            decompressdir.mkdirs();
        }

        final List<String> absLibPaths = new ArrayList<String>();
        try {
            mZipFile = new ZipFile(srcFile); // create the zip
            Enumeration<?> entries = mZipFile.entries();
            while (entries.hasMoreElements()) { // loop throughout the compressed files
                ZipEntry mZipEntry = (ZipEntry) entries.nextElement(); // fetch one file within zip
                String zipEntryName = mZipEntry.getName();
                // Skips names containing ../ and any name containing neither .so nor .dex as a
                // substring, so lib/x.so.1 or a/classes.dex.bak still pass while res/a.png is
                // skipped.
                if (zipEntryName.contains("../") || (!zipEntryName.contains(".so") && !zipEntryName.contains(".dex"))) {
                    continue;
                }
                // Directory entries are only created on disk and are never added to the returned
                // list.
                if (mZipEntry.isDirectory()) {
                    // handle directory
                    String dirstr = decompressPath + "/" + zipEntryName;
                    new File(dirstr).mkdirs();
                } else {
                    // handle file
                    File decompressFile = new File(decompressPath + "/" + zipEntryName);

                    if (!decompressFile.getParentFile().exists()) {
                        decompressFile.getParentFile().mkdirs();
                    }
                    if (decompressFile.exists()) {
                        decompressFile.delete();
                    }
                    decompressFile.createNewFile();
                    InputStream inputStream = mZipFile.getInputStream(mZipEntry);

                    FileOutputStream mFileOutputStream = null;
                    try {
                        mFileOutputStream = new FileOutputStream(decompressFile); //output file
                        byte buffer[] = new byte[2048];
                        int nNumberOfBytes = 0;
                        while ((nNumberOfBytes = inputStream.read(buffer)) != -1) {
                            mFileOutputStream.write(buffer, 0, nNumberOfBytes);
                        }
                        // A path is added only after its entry has been fully copied; a later
                        // failing entry still makes the call return null, and files already
                        // written stay on disk.
                        absLibPaths.add(decompressFile.getPath());
                    } finally {
                        // The nested finally closes the entry stream even if closing the output
                        // stream throws.
                        try {
                            if (mFileOutputStream != null) {
                                mFileOutputStream.close();
                            }
                        } finally {
                            inputStream.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            result = 31;
            InitReporter.appendInitLog("unzip_err=" + e.getMessage());
            LiteLog.debug("Downloader", "sdk unzip failure. exception: " + e.getMessage());
        } finally {
            if (mZipFile != null) {
                try {
                    mZipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An archive with no matching entries returns an empty list, not null.
        if (result == 0) {
            return absLibPaths;
        }
        return null;
    }
}
