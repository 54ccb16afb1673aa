/*
 * compressImage shrinks images over 2 MiB into the activity's cache directory by subsampling and
 * re-encoding. It returns the new path, or the original path when it cannot do better.
 * saveToGallery creates a media-store entry under DCIM, named after the last segment of the
 * directory, copies the stream into it, and posts the outcome to the UI thread as a runnable.
 * saveToGalleryAsync runs a SaveStreamTask on a new thread; that task calls saveToGallery on newer
 * Android versions.
 */
package com.draletro.ui.storage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.draletro.core.common.log.VIULogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaSaver {

    public static String compressImage(Activity activity, String imageAbsPath) {
        Bitmap bitmap;
        long originSize = 1024 * 2048;
        boolean didSuccess = false;
        // Files of at most 2,097,152 bytes, and missing files whose length is 0, skip straight to
        // returning the original path.
        if (new File(imageAbsPath).length() > originSize) {
            File mergeFile;
            int lastPointPos = imageAbsPath.lastIndexOf('.');
            String imgSuffix;
            // The suffix starts at the last dot, for example "/x/photo.JPG" gives ".JPG". A path
            // with no dot gets ".png".
            if (lastPointPos == -1 || lastPointPos >= imageAbsPath.length()) {
                imgSuffix = ".png";
            } else {
                imgSuffix = imageAbsPath.substring(lastPointPos);
            }
            // Only the exact lowercase suffix ".gif" matches here; such files are returned as they
            // are.
            if (TextUtils.equals(".gif", imgSuffix)) {
                return imageAbsPath;
            }
            // The output file is named from the current milliseconds plus the original suffix.
            mergeFile = new File(activity.getCacheDir(), (System.currentTimeMillis()) + imgSuffix);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageAbsPath, options);
            // 图片原始长宽
            int originHeight = options.outHeight;
            int originWidth = options.outWidth;
            int sampleSize = 1;
            // The sample size doubles while half the height stays at least 720 and half the width
            // at least 1024. For example, 4000 high by 3000 wide gives halves of 2000 and 1500.
            // Size 1 passes the check and becomes 2. At size 2, 1500/2 = 750 is below 1024, so the
            // sample size stays 2.
            if (originHeight > 720 || originWidth > 1024) {
                int wStride = originHeight / 2;
                int hStride = originWidth / 2;
                while (wStride / sampleSize >= 720 && hStride / sampleSize >= 1024) {
                    sampleSize *= 2;
                }
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            // A null bitmap skips the write, and the original path is returned.
            bitmap = BitmapFactory.decodeFile(imageAbsPath, options);
            if (bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                int quality = 100;
                Bitmap.CompressFormat compressFormat;
                // The lowercased suffix chooses the format. Anything other than .png, .jpg or
                // .webp, such as ".jpeg", is encoded as PNG.
                String imgSuffixUpper = imgSuffix.toLowerCase(Locale.ROOT);
                if (TextUtils.equals(".png", imgSuffixUpper)) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                } else if (TextUtils.equals(".jpg", imgSuffixUpper)) {
                    compressFormat = Bitmap.CompressFormat.JPEG;
                } else if (TextUtils.equals(".webp", imgSuffixUpper)) {
                    compressFormat = Bitmap.CompressFormat.WEBP;
                } else {
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
                // The loop only gets past the size check when the output exceeds 2048 KB, so
                // sizeKb is always above 1000 and each step is 60. Quality therefore goes 100,
                // then 40, then -20, which ends the loop.
                do {
                    bitmap.compress(compressFormat, quality, byteArrayOutputStream);
                    if (byteArrayOutputStream.toByteArray().length <= (2048 * 1024)) {
                        break;
                    }
                    int sizeKb = byteArrayOutputStream.toByteArray().length / 1024;
                    int diffQuality;
                    if (sizeKb > 1000) {
                        diffQuality = 60;
                    } else if (sizeKb > 750) {
                        diffQuality = 40;
                    } else if (sizeKb > 500) {
                        diffQuality = 20;
                    } else {
                        diffQuality = 10;
                    }
                    // If quality 40 is still too large, the buffer is reset here before the loop
                    // exits. It is then empty below, nothing is written, and the original path is
                    // returned.
                    byteArrayOutputStream.reset();
                    quality -= diffQuality;
                } while (quality >= 30);
                try (FileOutputStream fileOutputStream = new FileOutputStream(mergeFile)) {
                    byte[] writeBuffer = byteArrayOutputStream.toByteArray();
                    if (writeBuffer.length != 0) {
                        fileOutputStream.write(writeBuffer);
                        fileOutputStream.flush();
                        didSuccess = true;
                    }
                } catch (Exception e) {
                    VIULogger.water(3, "UploadImageTask", "compress error: " + e);
                    e.printStackTrace();
                    // 出错时视为失败
                    didSuccess = false;
                } finally {
                    // The bitmap is recycled whether or not the write succeeded.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    System.gc();
                    try {
                        byteArrayOutputStream.close();
                    } catch (Throwable th) {
                    }
                }
            }
            // The compressed path is returned only if bytes were written and the file exists.
            if (didSuccess && mergeFile.exists()) {
                return mergeFile.getAbsolutePath();
            }
        }
        return imageAbsPath;
    }

    /**
     * 保存到相册
     */
    public static void saveToGallery(Activity activity, FileCallback fileCallback, InputStream inputStream, String directory, String fileName) {

        // The MIME type is first looked up from the file name. If the lookup gives nothing, a
        // small table of extensions is used, and any unknown extension maps to image/png.
        String fileType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        if (TextUtils.isEmpty(fileType)) {
            String extensionName;
            int lastPointPos = fileName.lastIndexOf('.');
            if (lastPointPos == -1 || lastPointPos >= fileName.length()) {
                extensionName = ".png";
            } else {
                extensionName = fileName.substring(lastPointPos);
            }
            extensionName = extensionName.toLowerCase(Locale.ROOT);
            if (TextUtils.equals(".png", extensionName)) {
                fileType = "image/png";
            } else if (TextUtils.equals(".jpg", extensionName)) {
                fileType = "image/jpeg";
            } else if (TextUtils.equals(".gif", extensionName)) {
                fileType = "image/gif";
            } else if (TextUtils.equals(".webp", extensionName)) {
                fileType = "image/webp";
            } else if (TextUtils.equals(".mp4", extensionName)) {
                fileType = "video/mp4";
            } else if (TextUtils.equals(".mpv", extensionName)) {
                fileType = "video/MPV";
            } else {
                fileType = "image/png";
            }
        }
        // Takes the last path segment and ignores one trailing slash, so "Pictures/Shots/" gives
        // "Shots". A directory with no match calls onNoFile directly on the current thread,
        // without posting to the UI thread.
        Matcher matcher = Pattern.compile("([^/]+)/?$").matcher(directory);
        if (matcher.find()) {
            final ContentResolver contentResolver = activity.getContentResolver();
            Uri contentUri;

            String realName = matcher.group(1);
            ContentValues contentValues = new ContentValues();

            // Android system dir path is on DCIM fold.
            if (TextUtils.equals("video/mp4", fileType)
                    || TextUtils.equals("video/MPV", fileType)) {
                // Only the two video types go to the Video collection; everything else goes to
                // Images. Both use the path DCIM/ plus the segment.
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.Video.Media.MIME_TYPE, fileType);
                contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/" + realName);

                // Uses the external volume when storage is mounted, and the internal content URI
                // otherwise.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    contentUri = MediaStore.Video.Media.getContentUri(
                            MediaStore.VOLUME_EXTERNAL);
                } else {
                    contentUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
                }
            } else {
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, fileType);
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + realName);

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    contentUri = MediaStore.Images.Media.getContentUri(
                            MediaStore.VOLUME_EXTERNAL);
                } else {
                    contentUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
                }
            }

            // A null URI means no entry was created. The callback's onNoFile is then posted to the
            // UI thread.
            Uri imageUri = contentResolver.insert(contentUri, contentValues);
            if (imageUri == null) {
                activity.runOnUiThread(new EmptyResultRunnable(fileCallback));
                return;
            }

            // The try block closes both streams, including on failure. The reads use the
            // inputStream parameter, which is the same object as sourceStream.
            try (InputStream sourceStream = inputStream;
                 OutputStream outputStream = contentResolver.openOutputStream(imageUri)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int readLen = inputStream.read(buffer);
                    if (readLen == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, readLen);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // After the copy, the URI is resolved to a file path on the UI thread.
                activity.runOnUiThread(new UriToFileRunnable(activity, imageUri, fileCallback));
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException from opening, reading or writing is delivered through onError on
                // the UI thread.
                activity.runOnUiThread(new IoFailRunnable(fileCallback, e));
            }
        } else {
            fileCallback.onNoFile();
        }
    }

    /**
     * Starts a new thread on each call. The arguments are reordered to fit SaveStreamTask's
     * constructor, which takes url before directory.
     */
    public static void saveToGalleryAsync(final Activity activity, final FileCallback fileCallback, final InputStream inputStream, final String directory, final String url) {
        new Thread(new SaveStreamTask(activity, fileCallback, inputStream, url, directory)).start();
    }
}
