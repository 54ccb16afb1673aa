/*
 * Integer constants for three super-resolution modes, compared against srType.
 */
package com.zennorio.paas;

public @interface SrType {

    int MODE_ZERO = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;
}
