/*
 * Holds the request code used when asking to pick an image.
 */
package com.draletro.ui.constants;

public interface LightUIConstants {
    int REQUEST_CODE_PICK_IMAGE = 1801;
}
