/*
 * Watches a video decoder from the outside. Callers bump volatile counters for frames fed in
 * (decodeInput) and frames output (outputRender), and a looper handler samples those counters once
 * a second into small windows of per-second rates. initDecoder must run first, since it creates
 * the handler; the first decodeInput then posts MSG_INIT, which starts the one-second sampling
 * loop. All window reads and writes happen inside handler callbacks, while the counters are
 * written from caller threads. A decoder-block event is reported when received rates stay non-zero
 * while decoded rates stay zero, or when dequeue-input errors pile up within 60 seconds.
 */
package io.welvilio.vr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import io.welvilio.VRtcContext;
import io.welvilio.tools.RtcThreadHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DecoderMonitor {
  private static final String TAG = "DecoderMonitor";
  private static final int MSG_INIT = 1;
  private static final int MSG_PERIOD = 2;
  private static final int MSG_DECODER_DEQUEUE_ERROR = 3;
  private static final int MSG_DUMP_INFO = 4;
  private boolean mIsStarted = false;
  /**
   * Last six per-second received rates, oldest first; it has one more slot than the decoded
   * window, so a hang needs six full seconds of input against five of silent output.
   */
  private StatWnd<Integer> mFramesReceiveWnd;
  private StatWnd<Integer> mFramesDecodeWnd;
  private int mWidth;
  private int mLastReceived;
  private int mLastDecoded;
  /**
   * Counter values and elapsedRealtime at the previous sample; each new rate is computed from the
   * difference to these.
   */
  private long mLastStatMs;
  private RtcThreadHandler.LooperHandler mPeriodHandler;
  // 输入错误时间队列、错误码队列
  private StatWnd<Long> mDequeueErrorWnd;
  private StatWnd<Integer> mInputErrorCodeWnd;
  private int mLastErrorCode;
  /**
   * Written by decodeInput and outputRender on caller threads and read on the handler thread,
   * hence volatile.
   */
  private volatile int mFramesReceived;
  private volatile int mFramesDecoded;
  private ErrorEvent mErrorEvent;

  private boolean mIsLog = false;
  private boolean mIsLogFrame = false;
  /**
   * Count of consecutive negative outputRender codes; any non-negative code resets it to 0.
   */
  private int mOutputError;

  public interface ErrorEvent {
    public void onFrameError();
  }

  /**
   * Fixed-capacity FIFO of samples: once it holds limitSize items, each add evicts the oldest, so
   * index 0 is always the oldest retained item.
   */
  public static class StatWnd<E> implements Iterable<E> {
    private List<E> mItems;

    private int mLimitSize;

    public StatWnd(int limitSize) {
      mLimitSize = limitSize;
      mItems = new ArrayList<>();
    }

    public void add(E e) {
      if (mItems.size() == mLimitSize) {
        mItems.remove(0);
      }
      mItems.add(e);
    }

    public void clear() {
      if (!mItems.isEmpty()) {
        mItems.clear();
      }
    }

    public E getItem(int pos) {
      return mItems.get(pos);
    }

    public int getLimitSize() {
      return mLimitSize;
    }

    public int getRealSize() {
      return mItems.size();
    }

    @Override public Iterator<E> iterator() {
      return mItems.iterator();
    }

    public String toString() {
      return "Wnd{" + "items=" + mItems + '}';
    }
  }

  public DecoderMonitor() {
    VRtcContext.logWrite(TAG, Log.DEBUG, "create DecoderMonitor.");
    mFramesReceiveWnd = new StatWnd<>(6);
    mFramesDecodeWnd = new StatWnd<>(5);
    mDequeueErrorWnd = new StatWnd<>(5);
    mInputErrorCodeWnd = new StatWnd<>(5);
  }

  /**
   * Posts the dump so the windows are read on the handler thread, not the caller's; nothing is
   * posted before initDecoder has created the handler.
   */
  private void dumpDecodeInfo(String reason) {
    if (mPeriodHandler != null) {
      Message msg = Message.obtain();
      msg.what = MSG_DUMP_INFO;
      msg.obj = reason;
      mPeriodHandler.sendMessage(msg);
    }
  }

  /**
   * A code of 0 empties both windows, so only errors with no success in between count toward the
   * block check.
   */
  private void handleDequeueInputError(int errorCode) {
    if (errorCode == 0) {
      mDequeueErrorWnd.clear();
      mInputErrorCodeWnd.clear();
      return;
    }
    mDequeueErrorWnd.add(System.currentTimeMillis());
    mInputErrorCodeWnd.add(errorCode);
    // 队列满时检测：连续N次错误，且时间跨度在60秒内
    if (mDequeueErrorWnd.getLimitSize() == mDequeueErrorWnd.getRealSize()) {
      // With five slots this first fires on the fifth error in a row, and because the window stays
      // full, every further error within the span reports again; e.g. errors at 0, 10, 20, 30 and
      // 45 s span 45000 ms, under 60000, so a code-1 event is reported.
      long crossTime = mDequeueErrorWnd.getItem(mDequeueErrorWnd.getLimitSize() - 1)
          - mDequeueErrorWnd.getItem(0);
      if (crossTime < 60 * 1000) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", 1);
        bundle.putString("errorData",
            mInputErrorCodeWnd.toString() + mDequeueErrorWnd.toString());
        bundle.putString("framesData:",
            "Rev:" + mFramesReceiveWnd.toString() + ", Dec:" + mFramesDecodeWnd.toString());
        VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_DECODER_BLOCK, bundle);
        VRtcContext.logWrite(TAG, Log.ERROR,
            "WebRTC Decoder Maybe blocked，Code=1, reason=" + mInputErrorCodeWnd.toString());
        dumpDecodeInfo("maybe block2");
      }
    }
  }

  private void handleDumpDecodeInfo(String reason) {
    String decodeInfo =
        "decodeInfo:" + "reason=" + reason + "\n" + "Received="+ mFramesReceiveWnd.toString() + "\n"
            + "Decoded=" + mFramesDecodeWnd.toString() + "\n" + "DecodeErrorMs="
            + mDequeueErrorWnd.toString() + "\n" + "ErrorCode=" + mInputErrorCodeWnd.toString();
    VRtcContext.logWrite(TAG, 9, "DumpDecodeInfo=>" + decodeInfo);
  }

  /**
   * Every message is handled here on the handler's looper; returning true marks it consumed.
   */
  private Handler.Callback mHandlerCallback = new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
      case MSG_INIT:
        // Takes the current counters as the baseline so the first sample covers only frames after
        // start, then arms the tick; removing any pending MSG_PERIOD first keeps a single timer
        // chain.
        mLastReceived = mFramesReceived;
        mLastDecoded = mFramesDecoded;
        mLastStatMs = SystemClock.elapsedRealtime();
        if (mPeriodHandler != null) {
          mPeriodHandler.removeMessages(MSG_PERIOD);
          mPeriodHandler.sendEmptyMessageDelayed(MSG_PERIOD, 1000);
        }
        break;
      case MSG_PERIOD:
        handlePeriodEvent();
        break;
      case MSG_DECODER_DEQUEUE_ERROR:
        handleDequeueInputError(msg.arg1);
        break;
      case MSG_DUMP_INFO:
        handleDumpDecodeInfo((String) msg.obj);
        break;
      }
      return true;
    }
  };

  private void handlePeriodEvent() {
    final long crtMs = SystemClock.elapsedRealtime();
    final int crtReceived = mFramesReceived;
    final int crtDecoded = mFramesDecoded;

    final long deltaMs = crtMs - mLastStatMs;
    // Skips sampling when no time has passed, which would divide by zero; the tick is still
    // rearmed below.
    if (deltaMs > 0) {
      // Integer rate per second: e.g. 30 new frames over 1200 ms gives 30*1000/1200 = 25.
      int recevedFps = (int) ((crtReceived - mLastReceived) * 1000 / deltaMs);
      int decodeFps = (int) ((crtDecoded - mLastDecoded) * 1000 / deltaMs);
      mFramesReceiveWnd.add(recevedFps);
      mFramesDecodeWnd.add(decodeFps);

      mLastReceived = crtReceived;
      mLastDecoded = crtDecoded;
      mLastStatMs = crtMs;
      if (mIsLog) {
        VRtcContext.logWrite(TAG, Log.DEBUG,
            "receivedFps=" + mFramesReceiveWnd.toString()
                + ", decodeFps=" + mFramesDecodeWnd.toString()
                + ", frameReceived=" + crtReceived + ", frameDecoded=" + crtDecoded);
      }
      // 解码Hang限定条件 Received队列全非0,Decode队列全0
      if (isNoZero(mFramesReceiveWnd) && isZero(mFramesDecodeWnd)) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", 2);
        bundle.putString("framesData",
            "Rev:" + mFramesReceiveWnd.toString() + ", Dec:" + mFramesDecodeWnd.toString());
        VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_DECODER_BLOCK, bundle);
        if (mErrorEvent != null) {
          mErrorEvent.onFrameError();
        }
        // Clearing the received window after reporting means another report needs six fresh
        // samples.
        mFramesReceiveWnd.clear();
        dumpDecodeInfo("decode maybe block..");
      }

	    // Notifies DecodeAdjustManager when decoded rates have tracked received rates across a
	    // full decoded window.
	    if(isInOutMatch(mFramesReceiveWnd, mFramesDecodeWnd)) {
		    DecodeAdjustManager.getInstance().onDecodeOK();
	    }
    }

    // The loop rearms itself only while started.
    if (mPeriodHandler != null && mIsStarted) {
      mPeriodHandler.removeMessages(MSG_PERIOD);
      mPeriodHandler.sendEmptyMessageDelayed(MSG_PERIOD, 1000);
    }
  }

  /**
   * Needs a full decoded window and at least as many received samples, pairs the two windows by
   * position from the oldest, and requires every pair within 20%: received 30 with decoded 26
   * gives 4/30 ≈ 0.13, a match; decoded 23 gives 0.23, a miss.
   */
  private boolean isInOutMatch(StatWnd<Integer> wndReceived, StatWnd<Integer> wndDecode) {
    boolean result = true;
    if (wndDecode.getRealSize() != wndDecode.getLimitSize() || wndReceived.getRealSize() < wndDecode.getRealSize()) {
      return false;
    }
    for (int i = wndDecode.getRealSize() - 1; i >= 0; i--) {
      boolean matched = false;
      Integer itemDecode = wndDecode.getItem(i);
      Integer itemReceived = wndReceived.getItem(i);
      if (itemDecode != null && itemReceived != null) {
        float offset = Math.abs((float)(itemDecode - itemReceived) / itemReceived);
        matched = offset < 0.20f;
      }
      result = result && matched;
    }
    return result;
  }

  /**
   * True only when the window is full and no sample equals zero; a partly filled window returns
   * false.
   */
  public static boolean isNoZero(StatWnd<Integer> wnd) {
    boolean nz = true;
    int limitSize = wnd.getLimitSize();
    int realSize = 0;
    for (Integer fps : wnd) {
      if (fps == 0) {
        nz = false;
      }
      realSize++;
    }
    if (!nz || limitSize != realSize) {
      return false;
    }
    return true;
  }

  /**
   * True only when the window is full and no sample is above zero.
   */
  public static boolean isZero(StatWnd<Integer> wnd) {
    boolean nz = true;
    int limitSize = wnd.getLimitSize();
    int realSize = 0;
    for (Integer fps : wnd) {
      if (fps > 0) {
        nz = false;
      }
      realSize++;
    }
    if (!nz || limitSize != realSize) {
      return false;
    }
    return true;
  }

  /**
   * The first call sets mIsStarted and posts MSG_INIT, so sampling begins with the first input
   * frame.
   */
  public void decodeInput(boolean typeIsKeyFrame) {
    if (mIsLog && mIsLogFrame) {
      VRtcContext.logWrite(TAG, Log.DEBUG, "decodeInput isKeyFrame=" + typeIsKeyFrame);
    }
    if (!mIsStarted) {
      mIsStarted = true;
      if (mPeriodHandler != null) {
        mPeriodHandler.sendEmptyMessage(MSG_INIT);
      }
    }
    mFramesReceived++;
  }

  /**
   * Hands the code to the handler thread, where handleDequeueInputError keeps the error windows;
   * nothing is posted before initDecoder.
   */
  public void dequeueInputError(int errorCode) {
    if (mIsLog && mIsLogFrame) {
      VRtcContext.logWrite(TAG, Log.DEBUG, "dequeueInputError errorCode=" + errorCode);
    }
    Message msg = Message.obtain();
    msg.what = MSG_DECODER_DEQUEUE_ERROR;
    msg.arg1 = errorCode;
    if (mPeriodHandler != null) {
      mPeriodHandler.sendMessage(msg);
    }
  }

  public void onDecoderException(Exception e) {
  }

  /**
   * Creates the handler only once; later calls just replace the size and the callback invoked on a
   * detected hang.
   */
  public void initDecoder(int width, int height, ErrorEvent handler) {
    if (mIsLog) {
      VRtcContext.logWrite(TAG, Log.DEBUG, "initDecoder: width=" + width + ", height=" + height);
    }
    mWidth = width;
    mErrorEvent = handler;
    if (mPeriodHandler == null) {
      mPeriodHandler =
          RtcThreadHandler.loopHandler(new RtcThreadHandler.WeakRefCallback(mHandlerCallback));
    }
  }

  public void onTextureFrame() {
    if (mIsLog && mIsLogFrame) {
      VRtcContext.logWrite(TAG, Log.DEBUG, "onTextureFrame");
    }
  }

  /**
   * Returns -1 once more than 10 consecutive failures have occurred, else 0, and every tenth
   * consecutive failure dumps the windows; e.g. the 10th failure dumps and returns 0, the 11th
   * returns -1, and one success resets the count.
   */
  public int outputRender(int errorCode) {
    if (errorCode < 0) {
      mOutputError++;
    } else {
      mFramesDecoded++;
      if (mIsLog && mIsLogFrame) {
        VRtcContext.logWrite(TAG, Log.DEBUG, "outputRender");
      }
      mOutputError = 0;
    }
    if (mOutputError != 0 && mOutputError % 10 == 0) {
      dumpDecodeInfo("outputError");
    }
    return mOutputError > 10 ? -1 : 0;
  }

  public void release() {
    if (mIsLog) {
      VRtcContext.logWrite(TAG, Log.DEBUG, "release");
    }
    // Later hang reports still post events but invoke no callback.
    mErrorEvent = null;
  }
}
