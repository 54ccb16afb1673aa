/*
 * Sends the result of the record-audio permission request back to the AudioRecordHelper singleton.
 * Denials become listener statuses, and a grant restarts recording in the mode that will not ask
 * again.
 */
package com.draletro.core.record;

import com.draletro.play.api.PermissionRequest;

public class RecordPermissionRequest extends PermissionRequest {
    public RecordPermissionRequest(String[] permissions, int requestCode) {
        super(permissions, requestCode);
    }

    @Override
    public void deny(String[] permissions) {
        AudioRecordHelper.getInstance().onPermissionDeny(permissions);
    }

    @Override
    public void denyNoAsk(String[] permissions) {
        super.denyNoAsk(permissions);
        AudioRecordHelper.getInstance().onPermissionDenyNoAsk(permissions);
    }

    @Override
    public void grand(String[] permissions) {
        AudioRecordHelper.getInstance().onPermissionGranted(permissions);
    }
}
