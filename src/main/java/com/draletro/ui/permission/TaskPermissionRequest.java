/*
 * Carries a permission request for a cloud task and forwards each outcome (granted, denied, or
 * denied without asking again) to that task. A null task makes all three callbacks do nothing.
 */
package com.draletro.ui.permission;

import com.draletro.play.api.PermissionRequest;
import com.draletro.ui.interfaces.ICloudTask;

public final class TaskPermissionRequest extends PermissionRequest {
    public final ICloudTask task;

    public TaskPermissionRequest(ICloudTask task, String[] permissions, int requestCode) {
        // The permissions and request code go to the parent unchanged.
        super(permissions, requestCode);
        this.task = task;
    }

    @Override
    public void grand(String[] permissions) {
        if (task != null) {
            task.grand(permissions);
        }
    }

    @Override
    public void deny(String[] permissions) {
        if (task != null) {
            task.deny(permissions);
        }
    }

    @Override
    public void denyNoAsk(String[] permissions) {
        if (task != null) {
            task.denyNoAsk(permissions);
        }
    }
}
