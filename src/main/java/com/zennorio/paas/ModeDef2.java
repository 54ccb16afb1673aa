/*
 * Source-only annotation grouping four int mode constants, 1 through 4, which the compiler drops.
 */
package com.zennorio.paas;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeDef2 {
    int MODE_1 = 1;
    int MODE_2 = 2;
    int MODE_3 = 3;
    int MODE_4 = 4;
}
