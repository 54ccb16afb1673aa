/*
 * Writes frame timing records to a file on a dedicated handler thread, so callers do not wait on
 * disk I/O. init starts the thread and posts an open request, which creates a .log or .csv file
 * named by the current time under a track directory in the app's external cache. write posts
 * either a free-text line or a FrameTracker.TrackerInfo row, and release posts a close request
 * before stopping the looper. Messages run in posting order on that one thread, so fileWriter is
 * used only there. Writes made before init, after release, or with an unknown type are dropped.
 */
package io.welvilio.perf;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import io.welvilio.VRtcContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrackInfoDumper {
    /**
     * Values for init's type: a free-text .log file, or a .csv file with a header row.
     */
    public static final int DATA_LOG_TYPE = 1;
    public static final int DATA_CSV_TYPE = 2;
    /**
     * Null before the open message runs, after close, or for an unknown type.
     */
    private FileWriter fileWriter;
    /**
     * Null before init and after release, which turns both write methods into no-ops.
     */
    private Handler mDumpHandler;

    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 2, from write(String): local time, four spaces, then the text. Each line
                // is flushed at once so it reaches the file right away.
                case 2:
                {
                    String message = (String) msg.obj;
                    try {
                        if (fileWriter != null) {
                            fileWriter.append(getDate(System.currentTimeMillis())).append("    ").append(message).append("\n");
                            fileWriter.flush();
                        }
                    } catch (IOException e) {
                        // I/O failures are rethrown unchecked on the dump thread.
                        throw new RuntimeException(e);
                    }
                    break;
                }
                // Message 4, from write(TrackerInfo): one row matching the CSV header. Microsecond
                // times are written as milliseconds, each stage as absolute/delta from revUs, or
                // NA when its time is zero or less.
                case 4:
                {
                    FrameTracker.TrackerInfo info = (FrameTracker.TrackerInfo)msg.obj;
                    try {
                        if (fileWriter != null) {
                            String timestamp = getDate(System.currentTimeMillis());
                            StringBuilder builder = new StringBuilder();
                            // A row that has a render finish time counts as Render; any other row
                            // counts as Drop.
                            if (info.finishRenderUs > 0) {
                                builder.append("Render,");
                            } else {
                                builder.append("Drop,");
                            }
                            builder.append(timestamp).append(",").append(info.ptsUs/1_000L)
                                    .append(",").append(info.revUs/1_000L).append(",");
                            if (info.dequeueUs > 0) {
                                // Example: revUs 1_000_000 and dequeueUs 1_012_500 give 1012/12,
                                // since both parts are truncated to whole milliseconds.
                                builder.append(info.dequeueUs/1_000L).append("/").append((info.dequeueUs - info.revUs)/1_000L).append(",");
                            } else {
                                builder.append("NA,");
                            }
                            if (info.startDecodeUs > 0) {
                                builder.append(info.startDecodeUs/1_000L).append("/").append((info.startDecodeUs - info.revUs)/1_000L).append(",");
                            } else {
                                builder.append("NA,");
                            }
                            if (info.finishDecodeUs > 0) {
                                builder.append(info.finishDecodeUs/1_000L).append("/").append((info.finishDecodeUs - info.revUs)/1_000L).append(",");
                            } else {
                                builder.append("NA,");
                            }
                            // Pacing release is the only stage written without a delta from revUs.
                            if (info.pacingReleaseUs > 0) {
                                builder.append(info.pacingReleaseUs / 1_000L).append(",");
                            } else {
                                builder.append("NA,");
                            }
                            if (info.releaseOutputUs > 0) {
                                builder.append(info.releaseOutputUs/1_000L).append("/").append((info.releaseOutputUs - info.revUs)/1_000L).append(",");
                            } else {
                                builder.append("NA,");
                            }
                            if (info.textureFrameUs > 0) {
                                builder.append(info.textureFrameUs/1_000L).append("/").append((info.textureFrameUs - info.revUs)/1_000L).append(",");
                            } else {
                                builder.append("NA,");
                            }
                            if (info.startRenderUs > 0) {
                                builder.append(info.startRenderUs/1_000L).append("/").append((info.startRenderUs - info.revUs)/1_000L).append(",");
                            } else {
                                builder.append("NA,");
                            }
                            if (info.finishRenderUs > 0) {
                                builder.append(info.finishRenderUs/1_000L).append("/").append((info.finishRenderUs - info.revUs)/1_000L).append(",");
                            } else {
                                builder.append("NA,");
                            }
                            builder.append("\n");
                            fileWriter.append(builder.toString());
                            fileWriter.flush();
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                }
                // Message 1, from init: creates the track directory if it is absent, then opens a
                // new file named by the current time.
                case 1:
                {
                        String tracks = VRtcContext.getContext().getExternalCacheDir() + File.separator + "track";
                        File path = new File(tracks);
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                    int type = msg.arg1;
                    // Log files start with a title line. Any type other than the two constants
                    // leaves fileWriter null.
                    if (type == DATA_LOG_TYPE) {
                        File file = new File(tracks, getDate_forName(System.currentTimeMillis()) + ".log");
                    try {
                        Log.d("TrackInfoDumper", "DumpFile=" + file.getAbsolutePath());
                        // FileWriter without the append flag truncates any existing file with the
                        // same name.
                        fileWriter = new FileWriter(file);
                        fileWriter.append("FrameTrackInfo:").append("\n");
                        fileWriter.flush();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    } else if (type == DATA_CSV_TYPE) {
                        File file = new File(tracks, getDate_forName(System.currentTimeMillis()) + ".csv");
                        try {
                            Log.d("TrackInfoDumper", "DumpFile=" + file.getAbsolutePath());
                            fileWriter = new FileWriter(file);
                            fileWriter.append("Render,Time,PTS,Received,DequeueBuffer,DecodeStart,DecodeFinished,PacingReleased,ReleaseOutput,TextureFrame,RenderStart,RenderFinish").append("\n");
                            fileWriter.flush();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    break;
                }
                // Message 3, from release: closes and clears the writer, so later rows are
                // skipped.
                case 3:
                {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        fileWriter = null;
                    }
                }
            }
            return true;
        }
    };

    /**
     * Local time with milliseconds in an ISO-like layout; a new formatter is built on each call.
     */
    private String getDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Same layout as getDate, but with underscores where colons and the millisecond dot would be,
     * so the result works as a file name.
     */
    private String getDate_forName(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH_mm_ss_SSS", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Each call starts a new thread. The open request is queued first, so a write posted after
     * init returns lands behind it and finds the file open.
     */
    public void init(int type) {
        HandlerThread thread = new HandlerThread("dump_track_info");
        thread.start();
        mDumpHandler = new Handler(thread.getLooper(), mCallback);
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = type;
        mDumpHandler.sendMessage(message);
    }

    /**
     * The close message goes in before quitSafely, which still runs messages that are already due,
     * so queued writes and the close finish before the thread stops. The plain quit used on older
     * releases discards them instead.
     */
    public void release() {
        if (mDumpHandler != null) {
            mDumpHandler.sendEmptyMessage(3);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mDumpHandler.getLooper().quitSafely();
            } else {
                mDumpHandler.getLooper().quit();
            }
            mDumpHandler = null;
        }
    }

    public void write(final String info) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = info;
        // The handler is read once into a local, so a concurrent release that nulls the field
        // cannot hit between the check and the send.
        Handler handler = mDumpHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * The record is posted without a copy, so fields the caller changes before the dump thread
     * runs show up in the row.
     */
    public void write(final FrameTracker.TrackerInfo info) {
        Message message = Message.obtain();
        message.what = 4;
        message.obj = info;
        Handler handler = mDumpHandler;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }
}
