/*
 * Groups named byte constants; SOURCE retention drops the annotation itself at compilation, while
 * its constants stay usable.
 */
package com.zennorio.paas;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ByteCodes {
    byte TYPE_5 = 5;
    byte TYPE_6 = 6;
    byte TYPE_7 = 7;
    byte TYPE_8 = 8;
    byte TYPE_11 = 11;
    byte TYPE_12 = 12;
    byte TYPE_10 = 10;
    byte TYPE_96 = 96;
    byte TYPE_98 = 98;
    byte TYPE_107 = 107;
}
