/*
 * Process-wide singleton that caches one Dialog behind a soft reference. The holder class creates
 * the instance on the first getInstance call.
 */
package com.tencent.gamematrix.gmcg.sdk.nonage;

import android.app.Dialog;

import java.lang.ref.SoftReference;

public class CGNonAgeDialogModule {

    public static CGNonAgeDialogModule getInstance() {
        return INNER.INSTANCE;
    }

    private CGNonAgeDialogModule(){
    }
    public static class INNER{
        public static CGNonAgeDialogModule INSTANCE = new CGNonAgeDialogModule();

        private INNER() {}
    }

    private SoftReference<Dialog> mCacheDialog = null;
    public Dialog getCacheDialog() {
        // Returns null when nothing was cached or when the garbage collector has already cleared
        // the dialog.
        return mCacheDialog == null ? null : mCacheDialog.get();
    }
    public void setCacheDialog(Dialog dialog) {
        this.mCacheDialog = new SoftReference<>(dialog);
    }
}
