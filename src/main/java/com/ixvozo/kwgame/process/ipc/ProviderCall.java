package com.ixvozo.kwgame.process.ipc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * ContentResolver.call on a provider authority, built step by step.
 */
public class ProviderCall {

    public static class Builder {
        private final Context context;
        private final String authority;
        private String methodName;
        private String arg;
        private Bundle extras;

        public Builder(Context context, String authority) {
            this.context = context;
            this.authority = authority;
        }

        public Builder methodName(String methodName) {
            this.methodName = methodName;
            return this;
        }

        /**
         * The provider's answer, or null when the provider is missing or the call fails.
         */
        public Bundle callSafely() {
            try {
                return context.getContentResolver().call(Uri.parse("content://" + authority), methodName, arg, extras);
            } catch (Exception e) {
                Log.w("ProviderCall", "call " + authority + " " + methodName + " failed: " + e);
                return null;
            }
        }
    }
}
