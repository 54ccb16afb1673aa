/*
 * Source-only annotation grouping int quality levels 0 to 3, with level 1 deprecated.
 */
package com.zennorio.paas;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QualityDef {
    int LEVEL_0 = 0;
    /**
     * @deprecated 不用此选项
     */
    @Deprecated
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
}
