/*
 * Feeds byte arrays to the native audio decoder on a dedicated background thread, so callers never
 * block on decoding. init must run before decode, since decode posts to the handler that init
 * creates; release stops that thread and then destroys the native decoder, after which init can
 * start afresh.
 */
package com.zennorio.paas;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.limelight.lightstream.jni.ViuAudioDecoderJNI;

public class AudioDecoder implements Handler.Callback {

    private Handler decodeHandler;
    private AudioDecoderListener listener;


    public AudioDecoder(AudioDecoderListener listener) {
        this.listener = listener;
    }


    public void release() {
        ViuAudioDecoderJNI.setAudioDecoderEvent(null);
        if (decodeHandler != null) {
            decodeHandler.removeMessages(1);
            // Quit and join finish before destroy, so no queued decode reaches the native decoder
            // while it is torn down.
            decodeHandler.getLooper().quit();
            try {
                decodeHandler.getLooper().getThread().join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            decodeHandler = null;
        }
        ViuAudioDecoderJNI.destroy();
    }

    /**
     * Throws NullPointerException if init has not run, because decodeHandler is still null.
     */
    public void decode(byte[] data) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = data;
        decodeHandler.sendMessage(message);


    }

    public void init() {
        //创建子线程用来解码数据
        if (decodeHandler == null) {
            HandlerThread thread = new HandlerThread("decode-thread");
            thread.start();
            decodeHandler = new Handler(thread.getLooper(), this);
        }
        ViuAudioDecoderJNI.init();
        ViuAudioDecoderJNI.setAudioDecoderEvent(listener);

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            byte[] data = (byte[]) msg.obj;
            ViuAudioDecoderJNI.decode(data);

        }
        return true;
    }

}
