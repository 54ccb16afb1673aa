/*
 * Source-only annotation that groups two integer priority constants; it is discarded at compile
 * time.
 */
package com.zennorio.paas;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Priority {
    int HIGH = 1;
    int LOW = 2;
}
