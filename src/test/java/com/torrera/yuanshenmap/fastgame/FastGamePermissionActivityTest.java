/*
 * Checks FastGamePermissionActivity's flow. Setup shows a dialog, and tapping sd_tv requests the
 * two storage permissions without finishing. A granted result for REQUE_CODE then creates the KBGJ
 * folder in external storage and finishes the activity.
 */
package com.torrera.yuanshenmap.fastgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.torrera.yuanshenmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A fast game needs the storage: the screen asks for it, and once granted makes the app's folder. */
@RunWith(RobolectricTestRunner.class)
public class FastGamePermissionActivityTest {

    @Test
    public void asksForStorageAndMakesTheFolderWhenGranted() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        try (ActivityController<FastGamePermissionActivity> c = Robolectric.buildActivity(FastGamePermissionActivity.class).setup()) {
            FastGamePermissionActivity activity = c.get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            dialog.findViewById(R.id.sd_tv).performClick();
            // Runs anything the click posted before the request is read back.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
            assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

            File base = new File(Environment.getExternalStorageDirectory(), "KBGJ");
            // The folder must be absent first, so its presence later comes from the grant.
            assertFalse(base.exists());
            // Robolectric does not answer a permission request, so the test delivers the result
            // itself: the same two permissions, each PERMISSION_GRANTED.
            activity.onRequestPermissionsResult(FastGamePermissionActivity.REQUE_CODE, storage,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            assertTrue(base.isDirectory());
            assertTrue(activity.isFinishing());
        }
    }
}
