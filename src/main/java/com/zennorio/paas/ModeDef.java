/*
 * Source-only annotation holding three int mode constants: 0, 1 and 2.
 */
package com.zennorio.paas;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeDef {
    int MODE_DEFAULT = 0x0;

    int MODE_ALT = 0x1;

    int MODE_EXTRA = 0x2;
}
